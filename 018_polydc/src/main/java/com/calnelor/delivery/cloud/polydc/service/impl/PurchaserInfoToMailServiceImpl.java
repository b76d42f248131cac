/*
 * Emails a batch of purchaser verification records as an Excel attachment, taking recipients,
 * subject and body from a stored mail template. enclosureEmail checks its input, loads the
 * template by id and turns it into a ToEmail through swapToEmail. It then writes the records into
 * an in-memory workbook and hands both to ToMailUtil for sending. Failures before sending come
 * back as the left side of an Either with a message, while ToMailUtil's result is returned as it
 * is.
 */
package com.calnelor.delivery.cloud.polydc.service.impl;

import com.alibaba.excel.EasyExcel;
import com.calnelor.delivery.cloud.polydc.domain.ToEmail;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyBroadcastEntity;
import com.calnelor.delivery.cloud.polydc.entities.PurchaserVerifyErrorRecipientEntity;
import com.calnelor.delivery.cloud.polydc.mail.ToMailUtil;
import com.calnelor.delivery.cloud.polydc.service.IPurchaserVerifyErrorRecipientService;
import com.calnelor.delivery.cloud.polydc.service.PurchaserInfoToMailService;

import io.jsonwebtoken.lang.Collections;
import io.vavr.control.Either;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Component
public class PurchaserInfoToMailServiceImpl implements PurchaserInfoToMailService {

    private static final Logger LOGGER = LoggerFactory.getLogger(PurchaserInfoToMailServiceImpl.class);
    @Autowired
    private ToMailUtil toMailUtil;
    @Autowired
    private IPurchaserVerifyErrorRecipientService iPurchaserVerifyErrorRecipientService;


    @Transactional(rollbackFor = Exception.class)
    @Override
    public Either<String,String> enclosureEmail(List<PurchaserVerifyBroadcastEntity> verifyBroadcastEntities, int mailTemplateId) {

        // Template id zero counts as not given. An empty or null record list is rejected next, and
        // both checks run before any lookup.
        if (0 == mailTemplateId) {
            return Either.left("参数错误，需要指定邮件模板。");
        }
        if (Collections.isEmpty(verifyBroadcastEntities)) {
            return Either.left("参数错误，没有待执行数据。");
        }
        Optional<PurchaserVerifyErrorRecipientEntity> templateEntity = iPurchaserVerifyErrorRecipientService.getOneByTemplateId(mailTemplateId);
        //获取邮件发送所需得部分
        ToEmail toEmail = swapToEmail(templateEntity).orElse(new ToEmail());
        // swapToEmail always appends the date to the subject, so the subject is blank only when no
        // template was found.
        if (StringUtils.isBlank(toEmail.getSubject())) {
            LOGGER.info("获取邮件模板失败,终止发送!");
            return Either.left("获取邮件模板失败,终止发送!");
        }
        //用easyexcel 写入文档流中
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Records are written with the entity class as the column model, on one sheet named after
        // the dated subject.
        EasyExcel.write(outputStream, PurchaserVerifyBroadcastEntity.class)
                .sheet(toEmail.getSubject())
                .doWrite(verifyBroadcastEntities);
        return toMailUtil.enclosureEmail(toEmail, outputStream);
    }

    /**
     * Builds the mail parts from the template: comma-separated cc and to lists filtered by an
     * address pattern, a subject made of the template subject followed by today's date in
     * year-month-day form, and a body in which every '#' is replaced by that subject.
     */
    private Optional<ToEmail> swapToEmail(Optional<PurchaserVerifyErrorRecipientEntity> templateEntity) {
        if (!templateEntity.isPresent()) {
            return Optional.empty();
        }
        // The presence check above means this always yields the found template.
        PurchaserVerifyErrorRecipientEntity purchaserVerifyErrorRecipientEntity = templateEntity.orElse(new PurchaserVerifyErrorRecipientEntity());
        ToEmail toEmail = new ToEmail();
        String cc = purchaserVerifyErrorRecipientEntity.getCcs();
        String[] ccs = cc.split(",");
        String to = purchaserVerifyErrorRecipientEntity.getTos();
        String[] tos = to.split(",");
        // An entry passes when its trimmed form is letters or digits, optionally split by single
        // '-', '_' or '.', then '@', then one or more labels each ending in '-' or '.', then a
        // final part of two to four letters or digits. Failing entries are dropped, so a list may
        // end up empty.
        String match = "^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}$";
        ccs = Arrays.stream(ccs).filter(v -> {
            v = v.trim();
            return Pattern.matches(match, v);
        }).toArray(String[]::new);
        tos = Arrays.stream(tos).filter(v -> {
            v = v.trim();
            return Pattern.matches(match, v);
        }).toArray(String[]::new);
        toEmail.setCcs(ccs);
        toEmail.setTos(tos);
        DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        String strDate = dtf2.format(LocalDateTime.now());
        //修改邮件主题
        String subject = purchaserVerifyErrorRecipientEntity.getSubject() + strDate;
        toEmail.setSubject(subject);
        toEmail.setContent(purchaserVerifyErrorRecipientEntity.getContent().replace("#", subject));
        return Optional.of(toEmail);
    }


    /**
     * Copies an uploaded file into a new temporary file whose name starts with the original file
     * name and ends with its text from the last dot. Returns null if creating or transferring the
     * file fails.
     */
    private File MultipartFileToFile(MultipartFile multiFile) {

        // 获取文件名
        String fileName = multiFile.getOriginalFilename();
        // 获取文件后缀
        String prefix = fileName.substring(fileName.lastIndexOf("."));
        try {
            File file = File.createTempFile(fileName, prefix);
            multiFile.transferTo(file);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
