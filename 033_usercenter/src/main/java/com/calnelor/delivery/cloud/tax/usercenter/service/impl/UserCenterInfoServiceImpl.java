/*
 * Pushes one user record to the remote user center and keeps a local copy of it. userCenter first
 * looks up an already processed local row with the same user code, so it can reuse that row's id.
 * It then copies the record into a UserCenterAccount and calls userAdd when the account id is
 * blank, or userUpdate otherwise. If the remote call fails, it returns at once without saving. On
 * success it merges account details parsed from the result data, clears the password, stamps the
 * create time and saves or updates the local row.
 */
package com.calnelor.delivery.cloud.tax.usercenter.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.XUserCenterService;
import com.calnelor.core.remote.domain.usercenter.UserCenterAccount;
import com.calnelor.delivery.cloud.tax.usercenter.entity.UserCenterInfo;
import com.calnelor.delivery.cloud.tax.usercenter.mapper.UserCenterInfoMapper;
import com.calnelor.delivery.cloud.tax.usercenter.service.IUserCenterInfoService;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户信息 服务实现类
 * </p>
 *
 */
@Service
public class UserCenterInfoServiceImpl extends ServiceImpl<UserCenterInfoMapper, UserCenterInfo> implements IUserCenterInfoService {

    @Autowired
    private UserCenterInfoMapper userCenterInfoMapper;
    @Autowired
    private XUserCenterService xUserCenterService;

    @Override
    public JsonResult userCenter(UserCenterInfo userCenterInfo) {

        // Default response, returned only when the input is null; every other path returns the
        // remote result.
        JsonResult jsonResult = JsonResult.error("新增用户失败，请稍后重试！");

        if (userCenterInfo == null) {
            return jsonResult;
        }

        //查询usercode记录
        UserCenterInfo _userCenterInfo = new UserCenterInfo();
        // Only rows with process status "1" match, so a row left over from a failed attempt is not
        // reused.
        _userCenterInfo.setUserCode(userCenterInfo.getUserCode());
        _userCenterInfo.setProcessStatus("1");
        _userCenterInfo = userCenterInfoMapper.find(_userCenterInfo);

        if (_userCenterInfo != null && _userCenterInfo.getId() != null) {
            // Carrying the existing id makes the later saveOrUpdate overwrite that row instead of
            // inserting a second one for the same user code.
            userCenterInfo.setId(_userCenterInfo.getId());
        }

        UserCenterAccount userCenterAccount = new UserCenterAccount();
        userCenterAccount.setUserCode(userCenterInfo.getUserCode());
        userCenterAccount.setUserNumber(userCenterInfo.getUserNumber());
        userCenterAccount.setUserName(userCenterInfo.getCnName());
        userCenterAccount.setStatus(userCenterInfo.getStatus() + "");

        UserCenterAccount.UserAccount userAccount = userCenterAccount.getAccount();
        // The account id set here also chooses the remote call below.
        userAccount.setAccountId(userCenterInfo.getAccountId());
        userAccount.setTelPhone(userCenterInfo.getTelPhone());
        userAccount.setEmail(userCenterInfo.getEmail());
        userAccount.setEnableSendMsg(userCenterInfo.isEnableSendMsg());
        userAccount.setOpenId(userCenterInfo.getOpenId());
        userAccount.setPassword(userCenterInfo.getPassword());
        userAccount.setRandomPassword(userCenterInfo.isRandomPassword());
        userAccount.setStatus(userCenterInfo.getStatus());
        userAccount.setType(userCenterInfo.getType());
        userAccount.setUsername(userCenterInfo.getUsername());

        //新增
        if (StringUtils.isBlank(userAccount.getAccountId())) {

            jsonResult = xUserCenterService.userAdd(userCenterAccount);

        } else {
            //修改
            jsonResult = xUserCenterService.userUpdate(userCenterAccount);
        }

        // Failure status and message are written onto the caller's object only; this path saves
        // nothing locally.
        if (jsonResult.isFail()) {
            userCenterInfo.setProcessStatus("0");
            userCenterInfo.setProcessResult(jsonResult.getData() + "");
            return jsonResult;
        }

        userCenterInfo.setProcessStatus("1");
        userCenterInfo.setProcessResult("处理成功!");

        _userCenterInfo = new UserCenterInfo();
        // The success data is read as a JSON string and parsed into a UserCenterInfo, which brings
        // in values assigned by the remote side, such as the account id and status.
        _userCenterInfo = JSONObject.parseObject((String) jsonResult.getData(), UserCenterInfo.class);

        if(_userCenterInfo != null){
            userCenterInfo.setAccountId(_userCenterInfo.getAccountId());
            userCenterInfo.setStatus(_userCenterInfo.getStatus());
            userCenterInfo.setAdmin(_userCenterInfo.isAdmin());
            userCenterInfo.setMock(_userCenterInfo.isMock());
            userCenterInfo.setActiveStatus(_userCenterInfo.getActiveStatus());
        }
        userCenterInfo.setCreateTime(new Date());
        // Cleared before saving, so this method never writes the password to the local row.
        userCenterInfo.setPassword(null);

        try {

            saveOrUpdate(userCenterInfo);

        } catch (Exception e) {
            // Save errors are logged and swallowed, so the caller still receives the remote
            // success result.
            log.error("error={}", e);
        }

        return jsonResult;
    }
}
