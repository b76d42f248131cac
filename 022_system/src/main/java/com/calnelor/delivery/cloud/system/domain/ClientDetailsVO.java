/*
 * Exposes OAuth client details with clientSecret left out of Jackson's JSON output.
 */
package com.calnelor.delivery.cloud.system.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.calnelor.delivery.cloud.system.entity.OauthClientDetails;

@JsonIgnoreProperties("clientSecret")
public class ClientDetailsVO extends OauthClientDetails {

}
