/*
 * Exposes one endpoint that returns a user access token. It parses the JSON body into
 * GetAccessToken, fills the current operation record with the client id and username, and then
 * forwards the request to XUserCenterService. The remote JsonResult is mapped to a TokenResult.
 */
package com.calnelor.delivery.cloud.polydc.controller;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XUserCenterService;
import com.calnelor.core.remote.domain.usercenter.GetAccessToken;
import com.calnelor.delivery.cloud.auxiliary.domain.AopOperateRecord;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpStackHandler;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.polydc.common.ExtOpCode;
import com.calnelor.delivery.cloud.polydc.domain.TokenResult;

import io.swagger.annotations.ApiOperation;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/user")
public class UserCenterController {

  @Autowired
  private XUserCenterService userCenterService;

  @PostMapping(value = "/token")
  @ApiOperation("获取用户token")
  @PreAuthorize("hasAuthority('api:orgs:token')")
  @AopOp(businessTypeCode = ExtOpCode.GET_ACCESS_TOKEN, operateType = AopOpOperateType.RECEIVE)
  public TokenResult getUserAccessToken(@RequestBody String reqBody) {
    // Uses the record from AopOpStackHandler, or a new detached one when none is present, so the
    // setters cannot hit null.
    AopOperateRecord aopOperateRecord = AopOpStackHandler.getOp().orElseGet(AopOperateRecord::new);

    Optional<GetAccessToken> tokenVo = JsonUtils.toBean(reqBody, GetAccessToken.class);
    if (!tokenVo.isPresent()) return TokenResult.fail("报文格式无效");

    // The record is filled before the remote call, so it carries the client id and username even
    // when the token request fails.
    aopOperateRecord.setBusinessKey(tokenVo.get().getClientId());
    aopOperateRecord.setKeyword(tokenVo.get().getUsername());

    //获取token
    GetAccessToken getAccessToken = tokenVo.get();
    JsonResult<?> rst = userCenterService.getAccessToken(getAccessToken);
    if (rst.isSuccess()) {
      // Concatenating with "" turns the token data into text; null data becomes the string "null".
      return TokenResult.succ(rst.getData() + "");
    } else {
      return TokenResult.fail(rst.getMessage());
    }
  }


}
