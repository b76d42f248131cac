/*
 * REST endpoints under /system/user list users page by page, create or update a user along with
 * role and company data-scope ids, change the caller's own password, set a user's status, reset a
 * password and delete a user. Listing runs a page query through IUserService and then enriches
 * each row in wrapUser with the company name, the roles and the data-authorized companies, each
 * from a separate service query. Passwords go through the injected PasswordEncoder before they are
 * stored, and the old one is checked with matches. Every endpoint except the self-service password
 * change is guarded by a PreAuthorize authority.
 */
package com.calnelor.delivery.cloud.system.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.conditions.update.LambdaUpdateChainWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.collect.Lists;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ResultCode;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.UUIDUtils;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.permission.entity.User;
import com.calnelor.delivery.cloud.permission.entity.UserDataAuth;
import com.calnelor.delivery.cloud.permission.entity.UserRole;
import com.calnelor.delivery.cloud.permission.service.IRoleService;
import com.calnelor.delivery.cloud.permission.service.IUserDataAuthService;
import com.calnelor.delivery.cloud.permission.service.IUserRoleService;
import com.calnelor.delivery.cloud.permission.service.IUserService;
import com.calnelor.delivery.cloud.secure.oauth.OAuth2Principal;
import com.calnelor.delivery.cloud.system.domain.NewUser;
import com.calnelor.delivery.cloud.system.domain.PswParam;
import com.calnelor.delivery.cloud.system.domain.UserVO;
import com.calnelor.delivery.cloud.system.entity.Company;
import com.calnelor.delivery.cloud.system.service.ICompanyService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiOperation("用户管理")
@RestController
@RequestMapping("/system/user")
public class UserController {
    @Autowired
    protected PasswordEncoder passwordEncoder;

    @Autowired
    private IUserService iUserService;

    @Autowired
    private IRoleService iRoleService;
    @Autowired
    private IUserRoleService iUserRoleService;
    @Autowired
    private ICompanyService iCompanyService;
    @Autowired
    private IUserDataAuthService iUserDataAuthService;

    @PostMapping("/list")
    @ApiOperation("查询用户列表")
    @PreAuthorize("hasAuthority('system:user:view')")
    public PageResult<UserVO> list(@RequestBody(required = false) Map<String,String> params,
                                   @QueryString(handler = PageQueryStringHandler.class) Page<User> page){

        // The params map comes from an optional body, so it may be null when ExampleWrapper
        // receives it.
        IPage<User> iPage = iUserService.page(page, new ExampleWrapper(User.class, params));
        // wrapUser runs up to five queries per user, so a page of 20 users can cost 100 lookups;
        // the parallel stream spreads them out, and collecting the ordered list keeps the page
        // order.
        List<UserVO> users = iPage.getRecords()
                .parallelStream()
                .map(this::wrapUser)
                .collect(Collectors.toList());
        // The total is the page query's count across all matches, not the size of this page's
        // list.
        return new PageResult<>(iPage.getTotal(), users);
    }

    /**
     * Starts from a field copy of User and fills the extra parts only when data exists, so a user
     * with no company, no UserRole rows or no UserDataAuth rows keeps null in that field rather
     * than an empty value.
     */
    private UserVO wrapUser(User user){
        UserVO userVO = BeanUtils.copy(user, new UserVO());
        Integer userId = user.getUserId();
        Integer companyId = user.getCompanyId();
        if(companyId!=null){
            //用户所属公司
            Company company = iCompanyService.getById(companyId);
            if(company!=null){
                userVO.setCompanyName(company.getCompanyName());
            }
        }
        // Only the roleId column is selected from the join rows for this user; the full Role
        // records are then fetched by those ids.
        List<Integer> roleIds = iUserRoleService.lambdaQuery()
                .eq(UserRole::getUserId, userId)
                .select(UserRole::getRoleId)
                .list()
                .stream()
                .map(UserRole::getRoleId)
                .collect(Collectors.toList());
        // Skipping listByIds when there are no ids avoids an IN query with no values and leaves
        // roles null.
        if(!roleIds.isEmpty()){
            userVO.setRoles(iRoleService.listByIds(roleIds));
        }
        // These company ids are Long, while User.companyId is Integer; each id fetches a Company
        // for the dataAuths list.
        List<Long> companyIds = iUserDataAuthService
                .lambdaQuery()
                .eq(UserDataAuth::getUserId, userId)
                .select(UserDataAuth::getCompanyId)
                .list()
                .stream()
                .map(UserDataAuth::getCompanyId)
                .collect(Collectors.toList());
        if(!companyIds.isEmpty()){
            userVO.setDataAuths(iCompanyService.listByIds(companyIds));
        }

        return userVO;
    }

    @PostMapping("/add")
    @ApiOperation("新增用户")
    @PreAuthorize("hasAuthority('system:user:add')")
    public ViewResult<?> saveOrUpdate(@RequestBody NewUser newUser){
        // A null body or a blank userName is rejected before the service sees it. roleIds and
        // dataAuthStr are passed on as received and may be null. A password is stored encoded.
        if(newUser==null||StringUtils.isBlank(newUser.getUserName())){
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        // A blank password is not encoded and reaches the service exactly as received.
        if(StringUtils.isNotBlank(newUser.getPassWord())){
            newUser.setPassWord(passwordEncoder.encode(newUser.getPassWord()));
        }
        Integer[] roleIds = newUser.getRoleIds();
        Long[] dataScopes = newUser.getDataAuthStr();
        return iUserService.saveOrUpdate(newUser, roleIds, dataScopes);
    }


    /**
     * 用户修改密码
     */
    @ApiOperation("修改密码")
    @PostMapping("/password")
    public ViewResult updatePassword(Authentication authentication,
                             @RequestBody PswParam pswParam) {
        String oldPsw = pswParam.getOldPsw();
        String newPsw = pswParam.getNewPsw();
        if (StringUtils.isBlank(oldPsw)||StringUtils.isBlank(newPsw)) {
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }

        // The user id comes from the authenticated principal rather than from the body, so this
        // endpoint only ever changes the caller's own password.
        OAuth2Principal principal = (OAuth2Principal) authentication.getPrincipal();
        Integer userId = principal.getUserId();

        // A single id is queried, so at most one user is expected and the first row is used.
        List<User> users = iUserService.listByIds(Lists.newArrayList(userId));

        if(users==null||users.isEmpty()){
            return ViewResult.of(ResultCode.NOT_FOUND);
        }

        //校验原密码
        User user = users.get(0);
        // matches compares the raw old password against the stored encoded value; a mismatch stops
        // before anything is written.
        if (!passwordEncoder.matches(oldPsw, user.getPassWord())) {
            return ViewResult.validateFailed("原密码不正确，请确认后重试！");
        }

        //加密新密码
        String newPassWord = passwordEncoder.encode(newPsw);

        // Only the password column of the row with this userId changes; update() returns false
        // when no row was affected.
        LambdaUpdateChainWrapper<User> updateChainWrapper = iUserService.lambdaUpdate()
                .set(User::getPassWord,newPassWord)
                .eq(User::getUserId,user.getUserId());
        if(updateChainWrapper.update()){
            return ViewResult.success("修改用户密码成功，请稍后重新登录！");
        }else{
            return ViewResult.failed("修改用户密码失败！");
        }

    }

    @ApiOperation("修改用户状态")
    @PostMapping("/status/update")
    @PreAuthorize("hasAuthority('system:user:status:update')")
    public ViewResult updateStatus(@RequestBody User user){

        // Both the status and the target userId come straight from the request body.
        LambdaUpdateChainWrapper<User> updateChainWrapper = iUserService.lambdaUpdate()
                .set(User::getStatus,user.getStatus())
                .eq(User::getUserId,user.getUserId());
        return updateChainWrapper.update()?ViewResult.success():ViewResult.failed();
    }

    @ApiOperation("重置密码")
    @PostMapping("/rest/password")
    @PreAuthorize("hasAuthority('system:user:reset:pass')")
    public ViewResult restPassword(@RequestBody User user){
        // Ids below 1 are rejected as well; 0 or -5, for example, return VALIDATE_REQUIRED.
        if(user==null||user.getUserId()==null||user.getUserId()<1){
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        // The generated value is stored only in encoded form, so returning it in the success
        // response is the one way the caller learns the new password.
        String pass = UUIDUtils.uuid19();
        boolean update = new LambdaUpdateChainWrapper<User>(iUserService.getBaseMapper())
                .set(User::getPassWord, passwordEncoder.encode(pass))
                .eq(User::getUserId, user.getUserId())
                .update();
        return update? ViewResult.success(pass) :ViewResult.failed();
    }

    @PostMapping("/delete")
    @ApiOperation("删除用户")
    @PreAuthorize("hasAuthority('system:user:del')")
    public ViewResult deleteByUserId(@RequestBody User user){
        // Only userId is read from the body; the service does the deletion and builds the result.
        Integer userId = user.getUserId();
        if(userId==null){
            return ViewResult.of(ResultCode.VALIDATE_REQUIRED);
        }
        return iUserService.deleteByUserId(userId);
    }



}
