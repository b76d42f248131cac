// Stand-in for the maker's remote-call data class BusinessBillDetails.
package com.calnelor.core.remote.domain.imaging;

public class BusinessBillDetails {
}
