/*
 * Validates a user record, pushes it to the remote user center, and then persists it, in that
 * order. saveUserCenter first runs validateUser, which resolves an existing row by user code and
 * fills defaults. validateUser also uses checkUniProp to reject the record if its email, phone or
 * platform account ID already belongs to another user. upload2PaaS then sends an add or update to
 * XUserCenterService and copies the returned platform data back onto the same entity. Only when
 * both steps succeed is the entity saved or updated through IUserCenterInfoService, carrying the
 * merged values and process status.
 */
package com.calnelor.delivery.cloud.tax.usercenter.service.impl;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XUserCenterService;
import com.calnelor.core.remote.domain.usercenter.UserCenterAccount;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOp;
import com.calnelor.delivery.cloud.auxiliary.operation.AopOpOperateType;
import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.oauth.entity.UserCenterInfoEntity;
import com.calnelor.delivery.cloud.gen.oauth.service.IUserCenterInfoService;
import com.calnelor.delivery.cloud.tax.usercenter.domain.PaaSUserBean;
import com.calnelor.delivery.cloud.tax.usercenter.service.ISvcUserCenterInfoService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户信息 服务实现类
 * </p>
 */
@Service
public class SvcUserCenterInfoServiceImpl implements ISvcUserCenterInfoService {

    private static final Logger log = LoggerFactory.getLogger(SvcUserCenterInfoServiceImpl.class);

    /**
     * Remote user center client; upload2PaaS calls its add or update operation.
     */
    @Autowired
    private XUserCenterService xUserCenterService;

    /**
     * Local store of user records, used for the ID lookup, the uniqueness queries and the final
     * save.
     */
    @Autowired
    private IUserCenterInfoService iUserCenterInfoService;

    /**
     * Each step may return early: a validation failure leaves the platform untouched, and a
     * platform failure skips the local save, though the entity has already been marked with
     * process status "0". Because the platform call runs before saveOrUpdate, an unsuccessful
     * local save leaves the platform change in place.
     */
    @Override
    @AopOp(businessTypeCode = "UC_SYNC_USER",
            operateType = AopOpOperateType.PERSIST,
            businessKey = "#{#p0.userCode}",
            keyword = "#{(#p0.status==1?'正常':'禁用')+',手机:'+#p0.telPhone+',邮箱:'+#p0.email}"
    )
    public AjaxResult saveUserCenter(UserCenterInfoEntity entity) {

        AjaxResult ajaxResult = validateUser(entity);
        if (!ajaxResult.isOk()) {
            return ajaxResult;
        }
        ajaxResult = upload2PaaS(entity);
        if (!ajaxResult.isOk()) {
            return ajaxResult;
        }
        // saveOrUpdate sees the ID that validateUser may have filled in, so a known user code
        // updates its existing row instead of inserting a second one.
        return ViewResult.of(iUserCenterInfoService.saveOrUpdate(entity));
    }

    /**
     * Builds a UserCenterAccount from the entity, with the same phone, email and status at the top
     * level and in the nested account, and the user code reused as the account username. The
     * response decides the result and is written back onto the entity, so the caller's entity is
     * changed by this call.
     */
    protected AjaxResult upload2PaaS(UserCenterInfoEntity userCenter) {
        String userCode = userCenter.getUserCode();
        UserCenterAccount userCenterAccount = new UserCenterAccount();
        userCenterAccount.setUserCode(userCode);
        userCenterAccount.setUserEmailAddr(userCenter.getEmail());
        userCenterAccount.setUserName(userCenter.getCnName());
        userCenterAccount.setUserNumber(userCenter.getUserNumber());
        userCenterAccount.setUserPhone(userCenter.getTelPhone());
        userCenterAccount.setUserSex(userCenter.getUserSex());
        // String concatenation turns a null status into the text "null" here, while the nested
        // account below receives null.
        userCenterAccount.setStatus(userCenter.getStatus() + "");

        UserCenterAccount.UserAccount userAccount = userCenterAccount.getAccount();
        userAccount.setAccountId(userCenter.getAccountId());
        userAccount.setTelPhone(userCenter.getTelPhone());
        userAccount.setEmail(userCenter.getEmail());
        userAccount.setEnableSendMsg(userCenter.getEnableSendMsg());
        userAccount.setOpenId(userCenter.getOpenId());

        userAccount.setPassword(userCenter.getPassword());
        userAccount.setRandomPassword(userCenter.getRandomPassword());
        userAccount.setStatus(Optional.ofNullable(userCenter.getStatus()).map(Long::intValue).orElse(null));
        userAccount.setType(userCenter.getType());
        userAccount.setUsername(userCenter.getUserCode());


        // A known platform account is updated; only a user without one is added.
        JsonResult<String> jsonResult = StringUtils.isBlank(userAccount.getAccountId())
                ? xUserCenterService.userAdd(userCenterAccount) : xUserCenterService.userUpdate(userCenterAccount);
        if (log.isDebugEnabled()) {
            log.debug("PaaS User Sync apollo result=>[{}]{}", userCode, JsonUtils.toJson(jsonResult));
        }
        // On failure this data becomes the error message; on success it is parsed as the platform
        // user.
        String result = jsonResult.getData();

        AjaxResult ajaxResult;
        if (jsonResult.isFail()) {
            ajaxResult = ViewResult.failed("保存平台用户失败，" + result);
            // Process status "0" and the message are recorded on the entity, but saveUserCenter
            // returns before saving it.
            userCenter.setProcessStatus("0");
            userCenter.setProcessResult(result);
        } else {
            userCenter.setProcessStatus("1");
            userCenter.setProcessResult("处理成功!");
            // If toBean yields nothing, the entity keeps its own values; otherwise the platform
            // record replaces them field by field.
            JsonUtils.toBean(result, PaaSUserBean.class).ifPresent(record -> {
                userCenter.setAccountId(record.getAccountId());
                userCenter.setActiveStatus(record.getActiveStatus());
                userCenter.setAdmin(record.getAdmin());
                userCenter.setCnName(record.getUserName());
                userCenter.setEmail(record.getUserEmailAddr());
                userCenter.setMock(record.getMock());
                userCenter.setStatus(record.getStatus());
                userCenter.setUserCode(record.getUserCode());
                userCenter.setUserNumber(record.getUserNumber());
                userCenter.setUserSex(record.getUserSex());
                userCenter.setTelPhone(record.getUserPhone());

                // Runs after the top-level copy, so the nested account's ID, email, status and
                // phone take precedence over the record's own values; it also sets the username.
                Optional.of(record).map(PaaSUserBean::getAccount).ifPresent(paaSAccountBean -> {
                    userCenter.setAccountId(paaSAccountBean.getAccountId());
                    userCenter.setEmail(paaSAccountBean.getEmail());
                    userCenter.setStatus(paaSAccountBean.getStatus());
                    userCenter.setTelPhone(paaSAccountBean.getTelPhone());
                    userCenter.setUsername(paaSAccountBean.getUsername());
                });
            });
            ajaxResult = ViewResult.success("保存平台用户成功!");
        }
        return ajaxResult;
    }

    /**
     * Finds rows whose property, picked by sfunc, equals newPropVal and returns the user code of
     * any other holder, or empty when there is no clash. A blank value is never checked. A single
     * matching row is not a clash when it has the same ID or, per StringUtils.equals, the same
     * user code. Two or more matching rows always count as a clash, even if one is this user, and
     * their codes are joined with no separator: rows "u01" and "u02" give "u01u02".
     */
    protected Optional<String> checkUniProp(UserCenterInfoEntity userCenter, String newPropVal, SFunction<UserCenterInfoEntity, String> sfunc) {
        if (StringUtils.isBlank(newPropVal)) {
            return Optional.empty();
        }
        List<UserCenterInfoEntity> uciEntities = iUserCenterInfoService.lambdaQuery().eq(sfunc, newPropVal).list();
        if (uciEntities.isEmpty()) {
            return Optional.empty();
        }
        // 判断记录数量为1
        if (uciEntities.size() == 1) {
            UserCenterInfoEntity oUserCenter = uciEntities.get(0);
            // 判断用户ID一致
            if (oUserCenter.getId().equals(userCenter.getId())) {
                return Optional.empty();
            }
            String oUserCode = oUserCenter.getUserCode();
            if (StringUtils.equals(oUserCode, userCenter.getUserCode(), true)) {
                return Optional.empty();
            }
            return Optional.of(oUserCode);
        }
        return Optional.of(uciEntities.stream().map(UserCenterInfoEntity::getUserCode).collect(Collectors.joining()));
    }

    /**
     * Checks and completes the entity before any remote call; it mutates the entity and returns
     * success or the first failing check. The trimmed user code is used for the lookup and the
     * username, but the entity's own user code is not replaced.
     */
    protected AjaxResult validateUser(UserCenterInfoEntity userCenter) {
        String userCode = StringUtils.trim(userCenter.getUserCode());
        if (StringUtils.isBlank(userCode)) {
            return ViewResult.validateFailed("新增用户失败，用户账号是空");
        }

        // 如果没有ID，则预先根据用户账号查询ID
        if (userCenter.getId() == null) {
            // Runs before the uniqueness checks so checkUniProp can recognise the stored row as
            // this user by ID. The stored platform account ID also replaces the incoming one, and
            // when it is not blank upload2PaaS updates rather than adds.
            iUserCenterInfoService.lambdaQuery().eq(UserCenterInfoEntity::getUserCode, userCode).oneOpt()
                    .ifPresent(oUserCenter -> {
                        userCenter.setId(oUserCenter.getId());
                        userCenter.setAccountId(oUserCenter.getAccountId());
                        userCenter.setCreateTime(oUserCenter.getCreateTime()); // 修正创建时间
                    });
        }
        String email = userCenter.getEmail();
        // Checks run in the order email, phone, account ID, and only the first clash is reported.
        Optional<String> emailOpt = checkUniProp(userCenter, email, UserCenterInfoEntity::getEmail);
        if (emailOpt.isPresent()) {
            return ViewResult.validateFailed("邮箱存在多个账号=>" + emailOpt.get());
        }
        String telPhone = userCenter.getTelPhone();
        Optional<String> telPhoneOpt = checkUniProp(userCenter, telPhone, UserCenterInfoEntity::getTelPhone);
        if (telPhoneOpt.isPresent()) {
            return ViewResult.validateFailed("手机存在多个账号=>" + telPhoneOpt.get());
        }
        String accountId = userCenter.getAccountId();
        Optional<String> accountIdOpt = checkUniProp(userCenter, accountId, UserCenterInfoEntity::getAccountId);
        if (accountIdOpt.isPresent()) {
            return ViewResult.validateFailed("平台账号ID存在多个账号=>" + accountIdOpt.get());
        }
        // The username always follows the trimmed user code, overriding any incoming value;
        // upload2PaaS may later replace it from the platform response.
        userCenter.setUsername(userCode); // 平台缺省登录名
        if (StringUtils.isBlank(userCenter.getType())) {
            userCenter.setType("OTHER"); // 账号类型缺省
        }
        // Only a user with no stored row gets the current time; an existing row's creation time
        // was copied above.
        if (userCenter.getCreateTime() == null) {
            userCenter.setCreateTime(LocalDateTime.now());
        }
        return ViewResult.success();
    }
}
