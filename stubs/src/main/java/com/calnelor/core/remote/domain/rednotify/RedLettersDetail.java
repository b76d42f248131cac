// Stand-in for the maker's remote-call data class RedLettersDetail (red-letter application).
package com.calnelor.core.remote.domain.rednotify;

import lombok.Data;

@Data
public class RedLettersDetail {

    private RedLettersDetailAmount detailAmount;

    private RedLettersDetailItem detailItem;

    private RedLettersDetailTax detailTax;
}
