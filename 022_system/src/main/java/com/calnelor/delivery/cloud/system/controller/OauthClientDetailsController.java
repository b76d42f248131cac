/*
 * Manages OAuth2 client records through POST endpoints, each behind its own authority. Listing
 * pages the stored entities and copies them into ClientDetailsVO objects for the response. Saving
 * and resetting pass any supplied secret through the PasswordEncoder, so only encoded secrets are
 * written. Reset returns the plain secret it set, the one place in this controller where an
 * unencoded value is sent back.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.system.domain.ClientDetailsVO;
import com.calnelor.delivery.cloud.system.entity.OauthClientDetails;
import com.calnelor.delivery.cloud.system.service.IOauthClientDetailsService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiOperation("OAuth2客户端")
@RestController
@RequestMapping("/system/oauth/client-details")
public class OauthClientDetailsController {

    @Autowired
    protected PasswordEncoder passwordEncoder;

    @Autowired
    private IOauthClientDetailsService iOauthClientDetailsService;

    /**
     * The page comes from query-string parameters via PageQueryStringHandler, and the optional
     * body supplies filter fields. The total count is kept while the records are converted.
     */
    @PostMapping("/list")
    @ApiOperation(value = "分页查询OAuth2客户端列表", notes = "oauth:client:list")
    @PreAuthorize("hasAuthority('oauth:client:list')")
    public PageResult<ClientDetailsVO> list(@RequestBody(required = false) Map<String, String> params, @QueryString(handler = PageQueryStringHandler.class) Page<OauthClientDetails> page) {
        IPage<OauthClientDetails> results = iOauthClientDetailsService.page(page, new ExampleWrapper<>(OauthClientDetails.class, params));
        List<ClientDetailsVO> clientDetails = BeanUtils.copyList(results.getRecords(), OauthClientDetails.class, ClientDetailsVO.class);
        return new PageResult<>(results.getTotal(), clientDetails);
    }

    @PostMapping("/save")
    @ApiOperation(value = "保存OAuth2客户端", notes = "oauth:client:save")
    @PreAuthorize("hasAuthority('oauth:client:save')")
    public ViewResult saveOrUpdate(@RequestBody OauthClientDetails oauthClientDetails) {
        if (StringUtils.isBlank(oauthClientDetails.getClientId())) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        String clientSecret = oauthClientDetails.getClientSecret();
        // A blank secret is not encoded and is passed on as given. A non-blank one is replaced by
        // its encoded form before saving.
        if (StringUtils.isNotBlank(clientSecret)) {
            oauthClientDetails.setClientSecret(passwordEncoder.encode(clientSecret));
        }
        return iOauthClientDetailsService.saveOrUpdate(oauthClientDetails) ? ViewResult.success() : ViewResult.failed();
    }

    @PostMapping("/resetSecret")
    @ApiOperation(value = "重置OAuth2客户端秘钥", notes = "oauth:client:reset:secret")
    @PreAuthorize("hasAuthority('oauth:client:reset:secret')")
    public ViewResult resetSecret(@RequestBody OauthClientDetails oauthClientDetails) {
        String clientId = oauthClientDetails.getClientId();
        if (StringUtils.isBlank(clientId)) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        // Uses the caller's secret when it is not blank, and otherwise a value generated by
        // UUIDUtils.uuid19.
        String pass = StringUtils.ifNotBlank(oauthClientDetails.getClientSecret()).orElseGet(UUIDUtils::uuid19);
        // The update matches by client id and stores only the encoded secret. It returns false
        // when the update reports no success, for example when no row has that client id.
        boolean bool = iOauthClientDetailsService.lambdaUpdate()
                .set(OauthClientDetails::getClientSecret, passwordEncoder.encode(pass))
                .eq(OauthClientDetails::getClientId, clientId).update();
        // On success the plain secret goes back to the caller, because only its encoded form is
        // stored.
        return bool ? ViewResult.success(pass) : ViewResult.failed();
    }

    @PostMapping("/delete")
    @ApiOperation(value = "删除OAuth2客户端", notes = "oauth:client:del")
    @PreAuthorize("hasAuthority('oauth:client:del')")
    public ViewResult deleteByClientId(@RequestBody OauthClientDetails oauthClientDetails) {
        String clientId = oauthClientDetails.getClientId();
        // A blank id here answers NOT_FOUND, rather than the VALIDATE_REQUIRED the other endpoints
        // return.
        if (StringUtils.isBlank(clientId)) {
            return ViewResult.of(ResultCode.NOT_FOUND);
        }
        // The client id serves as the primary key for removal.
        boolean bool = iOauthClientDetailsService.removeById(clientId);
        return bool ? ViewResult.success() : ViewResult.failed();
    }



}
