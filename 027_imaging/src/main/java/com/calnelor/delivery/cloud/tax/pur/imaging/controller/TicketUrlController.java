/*
 * Exposes stored image address records over HTTP. Two paged lists run, one over TicketUrlEntity
 * and one over TicketUrlDumpEntity rows. A lookup returns a single ImagingUrl for a bill code and
 * image id. A redirect sends the client to the origin address kept on one dump record. Each
 * endpoint reads through its own injected service, and no state is shared between requests.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.common.api.PageResult;
import com.calnelor.delivery.cloud.common.api.ViewResult;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlDumpEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlDumpService;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlService;
import com.calnelor.delivery.cloud.mybatis.ExampleWrapper;
import com.calnelor.delivery.cloud.mybatis.PageQueryStringHandler;
import com.calnelor.delivery.cloud.mybatis.ViewPage;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketUrlService;
import com.calnelor.delivery.cloud.webmvc.support.QueryString;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 发票影像地址 前端控制器
 * </p>
 *
*/
@RestController
@RequestMapping("/imaging/dump")
public class TicketUrlController {

    /**
     * Backs queryTicketUrls only.
     */
    @Autowired
    private ITicketUrlService iTicketUrlService;
    /**
     * Backs getTicketUrl, which keeps only the first ImagingUrl this service returns.
     */
    @Autowired
    private ISvcTicketUrlService iSvcTicketUrlService;
    /**
     * Shared by queryTicketUrlDumps and the redirect endpoint, which loads a single row by id.
     */
    @Autowired
    private ITicketUrlDumpService iTicketUrlDumpService;

    /**
     * 发票影像地址列表查询(分页)
     */
    @PostMapping("/ticketUrls")
    @ApiOperation(value = "单据影像列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:dump:url:list')")
    public PageResult<TicketUrlEntity> queryTicketUrls(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketUrlEntity> page
    ) {
        // Paging is read from the query string and filters from the optional body. A missing body
        // leaves params null before ExampleWrapper receives it.
        return ViewPage.of(
                iTicketUrlService.page(
                        page, new ExampleWrapper<>(TicketUrlEntity.class, params)
                )
        );
    }

    /**
     * 影像地址列表查询(分页)
     */
    @PostMapping("/ticketUrlDumps")
    @ApiOperation(value = "影像地址列表查询(分页)")
    @PreAuthorize("hasAuthority('imaging:dump:url:list')")
    public PageResult<TicketUrlDumpEntity> queryTicketUrlDumps(
            @RequestBody(required = false) Map<String, String> params,
            @QueryString(handler = PageQueryStringHandler.class) Page<TicketUrlDumpEntity> page
    ) {
        // Same flow as queryTicketUrls but over the dump records, under the same
        // imaging:dump:url:list authority.
        return ViewPage.of(
                iTicketUrlDumpService.page(
                        page, new ExampleWrapper<>(TicketUrlDumpEntity.class, params)
                )
        );
    }

    /**
     * 通过影像ID获取单据影像信息
     *
     * @param imageId 影像记录ID
     * @param billCode 单据号
     * @return 单据影像信息
     */
    @GetMapping("/getTicketUrl")
    @ApiOperation(value = "通过影像ID获取单据影像信息")
    @PreAuthorize("hasAuthority('imaging:dump:url:info')")
    public ViewResult<ImagingUrl> getTicketUrl(@RequestParam("imageId") Long imageId, @RequestParam("billCode") String billCode){
        // The service takes billCode first and imageId second, the reverse of this method's
        // parameter order.
        Collection<ImagingUrl> imagingUrls = iSvcTicketUrlService.getByBillCodeAndImageId(billCode, imageId);
        // An empty result yields ViewResult.failed(). Otherwise only the first element the
        // collection's iterator yields is returned, and any further matches are dropped.
        return imagingUrls.isEmpty() ? ViewResult.failed() : ViewResult.success().data(imagingUrls.iterator().next());
    }

    /**
     * 将用户重定向到对应的影像原地址
     */
    @GetMapping("/{dumpType}/url/origin/{urlDumpId}")
    @ApiOperation(value = "访问原始的影像地址")
    @PreAuthorize("hasAnyAuthority('imaging:dump:url:list', 'imaging:dump:url:info')")
    public void toRedirectOriginUrl(
            @PathVariable String dumpType,
            @PathVariable Long urlDumpId,
            HttpServletResponse response
    ) throws IOException {
        // Starts null so that a missing record and a blank stored address both reach the same
        // fallback below.
        String originUrl = null;
        // MyBatis-Plus getById returns null when no row has this id.
        TicketUrlDumpEntity urlDumpEntity = iTicketUrlDumpService.getById(urlDumpId);
        if (urlDumpEntity != null) {
            originUrl = urlDumpEntity.getOriginUrl();
        }
        // Example: id 42 with no row, or a row whose origin URL is empty or whitespace, sends the
        // client to /404.html instead.
        if (StringUtils.isBlank(originUrl)) originUrl = "/404.html";
        // Either caller authority admits this request. A path starting with a slash is resolved
        // against the server root. The redirect commits the response, so nothing may be written
        // after it.
        response.sendRedirect(originUrl);
    }
}
