/*
 * Records the image URLs of a bill's tickets as dump records and per-image link rows, reads them
 * back, and deletes them when a bill is cleaned. wrapUrls pulls the three URL properties out of an
 * incoming bill map. saveUrls turns each non-blank URL into a dump record, reusing one with the
 * same origin URL, and a link row keyed by bill code, image id and property name. When a dump
 * event arrives, onImgUrlDump sends the dump's target URL to the imaging URL API for "imageUrl"
 * links and records success or failure on the link rows, while doTicketClean removes a bill's
 * links plus the dumps and shared files no other bill references.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.service.impl;

import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.crypto.digest.DigestUtil;

import com.calnelor.delivery.cloud.common.api.AjaxResult;
import com.calnelor.delivery.cloud.common.component.EntityDomainExtra;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlDumpEntity;
import com.calnelor.delivery.cloud.gen.imaging.entity.TicketUrlEntity;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlDumpService;
import com.calnelor.delivery.cloud.gen.imaging.service.ITicketUrlService;
import com.calnelor.delivery.cloud.tax.api.constants.HandleStatusEnum;
import com.calnelor.delivery.cloud.tax.pur.imaging.constant.DumpStatusConst;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingDataParam;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrl;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlDump;
import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlUpdate;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.TicketCleanEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.event.UrlDumpEvent;
import com.calnelor.delivery.cloud.tax.pur.imaging.mapper.ISvcTicketUrlMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.properties.ImageUrlProperties;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.IApiSvcImagingUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.service.ISvcTicketUrlService;
import com.calnelor.delivery.cloud.tax.pur.imaging.support.ISvcTicketCleaner;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.UriComponentsBuilder;

@Slf4j
@Service
public class SvcTicketUrlServiceImpl implements ISvcTicketUrlService, ISvcTicketCleaner {

    @Autowired
    private ImageUrlProperties imageUrlProperties;

    @Autowired
    private ITicketUrlService iTicketUrlService;

    @Autowired
    private ISvcTicketUrlMapper iSvcTicketUrlMapper;

    @Autowired
    private ITicketUrlDumpService iTicketUrlDumpService;

    @Autowired
    private IApiSvcImagingUrlService iApiSvcImagingUrlService;

    /**
     * Picks the newest link row for the dump id by ordering on create time and taking the first.
     * Nothing happens when no link row references the dump.
     */
    @Transactional
    @EventListener({UrlDumpEvent.class})
    public void onImgUrlDump(UrlDumpEvent urlDumpEvent) {
        ImagingUrlUpdate imagingUrlUpdate = new ImagingUrlUpdate();
        TicketUrlDumpEntity ticketUrlDumpEntity = urlDumpEvent.getTicketUrlDumpEntity();
        Long urlDumpId = ticketUrlDumpEntity.getId();
        log.debug("imaging processing url dump event => {}", urlDumpId);
        iTicketUrlService.lambdaQuery()
                .eq(TicketUrlEntity::getUrlDumpId, urlDumpId)
                .orderByDesc(TicketUrlEntity::getCreateTime)
                .list().stream().findFirst()
                .ifPresent(ticketUrlEntity -> {
                    String urlPropName = ticketUrlEntity.getUrlPropName();
                    String billCode = ticketUrlEntity.getBillCode();
                    Long imageId = ticketUrlEntity.getImageId();
                    log.debug("imaging processing url dump event => [{}:{}]{}", urlPropName, imageId, billCode);
                    // Links for "imageFileUrl" and "sourceImageUrl" keep their current handle
                    // status; only image URLs are pushed back through the API.
                    if ("imageUrl".equals(urlPropName)) {
                        imagingUrlUpdate.setBillCode(billCode);
                        imagingUrlUpdate.setImageId(imageId);
                        imagingUrlUpdate.setImageUrl(ticketUrlDumpEntity.getTargetUrl());
                        AjaxResult ajaxResult = iApiSvcImagingUrlService.updateImageUrl(imagingUrlUpdate);
                        // The status is written to every link row with this dump id, so rows of
                        // other bills sharing the same dump get the same SUCCESS or FAILURE.
                        iTicketUrlService.lambdaUpdate()
                                .set(TicketUrlEntity::getHandleStatus, ajaxResult.isOk() ? HandleStatusEnum.SUCCESS.getCode() : HandleStatusEnum.FAILURE.getCode())
                                .eq(TicketUrlEntity::getUrlDumpId, urlDumpId)
                                .update();
                    }
                });
    }

    /**
     * Only whole-bill cleans are handled; when batch or page tuples are present the method returns
     * without touching links, dumps or files.
     */
    @Override
    public void doTicketClean(TicketCleanEvent ticketCleanEvent) {
        final String billCode = ticketCleanEvent.getBillCode();
        if (ticketCleanEvent.getBatchNoTuples() != null || ticketCleanEvent.getPageNoTuples() != null) return;
        List<ImagingUrlDump> urlDumps = iSvcTicketUrlMapper.findUrlDumpByBillCodeAndImageId(billCode, null);
        List<Long> urlDumpIds = urlDumps.stream().map(ImagingUrlDump::getUrlDumpId).collect(Collectors.toList());
        Set<Long> urlDumpSets;
        // Skips the second query when the bill has no dumps, so no IN clause is built from an
        // empty list.
        if (urlDumpIds.isEmpty()) {
            urlDumpSets = Collections.emptySet();
        } else {
            // Collects the dump ids that are also linked by some other bill code; those dumps and
            // their files must survive this clean.
            urlDumpSets = iTicketUrlService.lambdaQuery()
                    .in(TicketUrlEntity::getUrlDumpId, urlDumpIds)
                    .notIn(TicketUrlEntity::getBillCode, billCode)
                    .list().stream().map(TicketUrlEntity::getUrlDumpId).collect(Collectors.toSet());
        }
        for (ImagingUrlDump urlDump : urlDumps) {
            if (urlDumpSets.contains(urlDump.getUrlDumpId())) {
                // getUrlDumpId yields a Long, so the remove(Object) overload drops that id by
                // value rather than by index.
                urlDumpIds.remove(urlDump.getUrlDumpId());
                continue;
            }
            String sharedPath = urlDump.getSharedPath();
            if (StringUtils.isNotBlank(sharedPath)) {
                // The shared path is resolved under the configured user folder; the delete result
                // is only logged, so a file that cannot be deleted does not stop the clean.
                File file = new File(imageUrlProperties.getUsrFolder(), sharedPath);
                if (file.exists()) {
                    log.debug("deleting url dump = > [{}]{}", file.delete(), file);
                }
            }
        }
        // Dump rows are removed only after their files are handled; afterwards every link row of
        // the bill is removed, including links to shared dumps.
        iTicketUrlDumpService.removeByIds(urlDumpIds);
        iTicketUrlService.lambdaUpdate()
                .eq(TicketUrlEntity::getBillCode, billCode)
                .remove();
    }

    /**
     * get by bill code and image id
     *
     * @param billCode bill code
     * @param imageId  image id
     */
    @Override
    public Collection<ImagingUrl> getByBillCodeAndImageId(String billCode, Long imageId) {
        // Groups the dump rows by image id into one ImagingUrl each, preferring the target URL and
        // falling back to the origin URL when the target is blank. Example: rows (7, imageUrl,
        // target blank, origin "a") and (7, imageFileUrl, target "t") give one result for image 7
        // with imageUrl "a" and imageFileUrl "t"; a later row for the same property overwrites an
        // earlier one.
        Map<Long, ImagingUrl> imagingUrlMap = new HashMap<>();
        List<ImagingUrlDump> urlDumps = iSvcTicketUrlMapper.findUrlDumpByBillCodeAndImageId(billCode, imageId);
        for (ImagingUrlDump urlDump : urlDumps) {
            ImagingUrl imagingUrl = imagingUrlMap.computeIfAbsent(urlDump.getImageId(), key -> new ImagingUrl(billCode, key));
            String urlPropName = urlDump.getUrlPropName();
            String url = StringUtils.blankToDefault(urlDump.getTargetUrl(), urlDump.getOriginUrl());
            if ("imageFileUrl".equals(urlPropName)) {
                imagingUrl.setImageFileUrl(url);
            }
            if ("sourceImageUrl".equals(urlPropName)) {
                imagingUrl.setSourceImageUrl(url);
            }
            if ("imageUrl".equals(urlPropName)) {
                imagingUrl.setImageUrl(url);
            }
        }
        return imagingUrlMap.values();
    }

    /**
     * wrap the urls of the bill info and remove them from the map
     */
    @Override
    public Optional<ImagingUrl> wrapUrls(ImagingDataParam imagingDataParam, Map<String, Object> billInfoMap) {
        EntityDomainExtra entityDomainExtra = new EntityDomainExtra(ImagingUrl.class);
        ImagingUrl imagingUrl = (ImagingUrl) entityDomainExtra.toEntityObjByMap(billInfoMap);
        Map<String, Object> entityMap = entityDomainExtra.getEntityMap();
        // A URL that already begins with the configured prefix has the same form as a dump target
        // URL (prefix plus shared path), so it is cleared instead of being dumped again.
        if (StringUtils.startWith(imagingUrl.getImageUrl(), imageUrlProperties.getUrlPrefix())) {
            imagingUrl.setImageUrl(null);
        }
        if (StringUtils.startWith(imagingUrl.getImageFileUrl(), imageUrlProperties.getUrlPrefix())) {
            imagingUrl.setImageFileUrl(null);
        }
        if (StringUtils.startWith(imagingUrl.getSourceImageUrl(), imageUrlProperties.getUrlPrefix())) {
            imagingUrl.setSourceImageUrl(null);
        }
        // Only imageUrl is checked against the icon list; icon URLs in the other two properties
        // are kept.
        if (StringUtils.isNotBlank(imagingUrl.getImageUrl())
                && imageUrlProperties.getIconList().contains(imagingUrl.getImageUrl())) {
            imagingUrl.setImageUrl(null);
        }
        String[] urlPropNames = new String[]{"imageUrl", "imageFileUrl", "sourceImageUrl"};
        List<Map.Entry<String, Object>> entries = entityMap.entrySet().stream()
                .filter(e -> StringUtils.equalsAny(e.getKey(), urlPropNames)).collect(Collectors.toList());
        // The three URL keys are removed from the caller's bill map whatever their values, so the
        // map is changed even when the method returns empty.
        entries.stream().map(Map.Entry::getKey).forEach(billInfoMap::remove);
        // The emptiness test reads entityMap values, not the fields cleared above, so a result
        // whose URLs were all nulled can still be returned. Values are cast to String.
        if (entries.stream().map(Map.Entry::getValue).map(v -> (String) v).noneMatch(CharSequenceUtil::isNotBlank)) {
            return Optional.empty();
        }
        return Optional.of(imagingUrl);
    }

    protected Optional<TicketUrlDumpEntity> saveUrlDump(String originUrl) {
        if (StringUtils.isBlank(originUrl)) {
            return Optional.empty();
        }
        // md5Hex16 gives a shortened MD5 hex digest; it serves only as the lookup key, and the
        // full origin URL is compared below so a hash match alone never reuses a record.
        String originMd5 = DigestUtil.md5Hex16(originUrl);
        TicketUrlDumpEntity newUrlDumpEntity = new TicketUrlDumpEntity();
        newUrlDumpEntity.setOriginUrl(originUrl);
        newUrlDumpEntity.setOriginMd5(originMd5);
        // 用md5 为索引找出来历史记录
        Optional<TicketUrlDumpEntity> oldUrlDumpEntityOpt = iTicketUrlDumpService.lambdaQuery()
                .eq(TicketUrlDumpEntity::getOriginMd5, originMd5).list().stream()
                .filter(rec -> StringUtils.equalsAny(rec.getOriginUrl(), originUrl)).findFirst();
        if (oldUrlDumpEntityOpt.isPresent()) {
            return oldUrlDumpEntityOpt;
        }
        // fromHttpUrl accepts only http or https URLs and throws IllegalArgumentException
        // otherwise. The extension comes from the path only, lower-cased, and is empty when the
        // path has none.
        URI originUri = UriComponentsBuilder.fromHttpUrl(originUrl).build().toUri();
        String extension = StringUtils.toLowerCase(FilenameUtils.getExtension(originUri.getPath()));
        newUrlDumpEntity.setDumpType(extension);
        newUrlDumpEntity.setDumpStatus(DumpStatusConst.PENDING.getCode());
        // 没有文件前缀就不存文件
        if (iTicketUrlDumpService.save(newUrlDumpEntity) && StringUtils.isNotBlank(imageUrlProperties.getUrlPrefix())) {
            // The shared path nests month, dump type and day, then a 12-digit zero-padded id and
            // the digest. Example: id 42 with extension "pdf" missing from the type map gives
            // "<yyyyMM>/etc/<dd>/000000000042_<md5>.pdf". Without a URL prefix the record stays
            // without shared path or target URL.
            String dumpType = MapUtils.getString(imageUrlProperties.getTypeMap(), extension, "etc");
            String sharedPath = String.format("%s/%s/%s/%012d_%s.%s",
                    DateUtils.format("yyyyMM"), dumpType, DateUtils.format("dd"),
                    newUrlDumpEntity.getId(), originMd5, extension);
            iTicketUrlDumpService.lambdaUpdate()
                    .set(TicketUrlDumpEntity::getSharedPath, sharedPath)
                    .set(TicketUrlDumpEntity::getTargetUrl, imageUrlProperties.getUrlPrefix() + sharedPath)
                    .eq(TicketUrlDumpEntity::getId, newUrlDumpEntity.getId())
                    .update();
        }
        // The returned entity holds the saved id and dump type, but not the shared path and target
        // URL, which were written only through the update query.
        return Optional.of(newUrlDumpEntity);
    }

    @Override
    public void saveUrls(ImagingUrl imagingUrl) {
        String imageUrl = imagingUrl.getImageUrl();
        String imageFileUrl = imagingUrl.getImageFileUrl();
        String sourceImageUrl = imagingUrl.getSourceImageUrl();
        List<TicketUrlEntity> ticketUrls = new ArrayList<>();
        // imageUrl is not dumped when it equals sourceImageUrl, since the source entry already
        // covers the same address.
        if (!StringUtils.equals(imageUrl, sourceImageUrl)) {
            saveUrlDump(imageUrl).map(rec -> wrapTicketUrl(imagingUrl, "imageUrl", rec)).ifPresent(ticketUrls::add);
        }
        saveUrlDump(imageFileUrl).map(rec -> wrapTicketUrl(imagingUrl, "imageFileUrl", rec)).ifPresent(ticketUrls::add);
        saveUrlDump(sourceImageUrl).map(rec -> wrapTicketUrl(imagingUrl, "sourceImageUrl", rec)).ifPresent(ticketUrls::add);
        // toMap throws IllegalStateException on duplicate property names, so the existing link
        // rows must hold at most one row per property for this bill and image.
        Collector<TicketUrlEntity, ?, Map<String, TicketUrlEntity>> toMapCollector =
                Collectors.toMap(TicketUrlEntity::getUrlPropName, url -> url);
        Map<String, TicketUrlEntity> oldTicketUrls =
                iTicketUrlService.lambdaQuery().eq(TicketUrlEntity::getBillCode, imagingUrl.getBillCode())
                        .eq(TicketUrlEntity::getImageId, imagingUrl.getImageId())
                        .list().stream().collect(toMapCollector);
        Map<String, TicketUrlEntity> newTicketUrls = ticketUrls.stream().collect(toMapCollector);
        // map key => urlProps
        Set<Long> removedUrlIds = new HashSet<>();
        // Reconciles per property: if both new and old exist, the old row is kept and the new one
        // dropped; if only new, it is inserted; if only old, it is deleted. Example: old
        // {imageUrl, sourceImageUrl}, new {imageUrl, imageFileUrl} keeps old imageUrl, inserts
        // imageFileUrl, deletes sourceImageUrl.
        Stream.of("imageUrl", "imageFileUrl", "sourceImageUrl").forEach(prop -> {
            if (newTicketUrls.containsKey(prop)) {
                if (oldTicketUrls.containsKey(prop)) {
                    newTicketUrls.remove(prop);
                }
                return;
            }
            if (oldTicketUrls.containsKey(prop)) {
                removedUrlIds.add(oldTicketUrls.get(prop).getId());
            }
        });
        iTicketUrlService.removeByIds(removedUrlIds);
        iTicketUrlService.saveBatch(newTicketUrls.values());
    }

    /**
     * Builds an unsaved link row in PEDDING status, taking the image type from the dump's
     * extension and pointing at the dump by id.
     */
    protected TicketUrlEntity wrapTicketUrl(ImagingUrl imagingUrl, String urlPropName, TicketUrlDumpEntity ticketUrlDumpEntity) {
        TicketUrlEntity ticketUrlEntity = new TicketUrlEntity();
        ticketUrlEntity.setBillCode(imagingUrl.getBillCode());
        ticketUrlEntity.setImageId(imagingUrl.getImageId());
        ticketUrlEntity.setImageType(ticketUrlDumpEntity.getDumpType());
        ticketUrlEntity.setUrlPropName(urlPropName);
        ticketUrlEntity.setHandleStatus(HandleStatusEnum.PEDDING.getCode());
        ticketUrlEntity.setUrlDumpId(ticketUrlDumpEntity.getId());
        return ticketUrlEntity;
    }

    @Override
    public void saveUrls(List<ImagingUrl> imagingUrls) {
        // The TreeSet keyed on image id keeps only the first entry per image id and saves them in
        // ascending image id order; a null image id makes the comparator throw
        // NullPointerException.
        imagingUrls.stream()
                .collect(Collectors.collectingAndThen(
                        Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(ImagingUrl::getImageId))),
                        ArrayList::new)).forEach(this::saveUrls);
    }

    @Override
    public Map<String, Object> bindUrl(Map<Long, ImagingUrl> imagingUrlDumpMap, Map<String, Object> domainMap) {
        // Fills the caller's map in place when its imageId matches an entry; imageUrl falls back
        // to sourceImageUrl when blank, and the file URL is stored under "sourceFileUrl". Without
        // a match the map is returned unchanged.
        Optional.ofNullable(MapUtils.getLong(domainMap, "imageId")).map(imagingUrlDumpMap::get).ifPresent(url -> {
            domainMap.put("imageUrl", StringUtils.blankToDefault(url.getImageUrl(), url.getSourceImageUrl()));
            domainMap.put("sourceFileUrl", url.getImageFileUrl());
        });
        return domainMap;
    }

}
