/*
 * Sends one HTML email with an Excel attachment through Spring's JavaMailSender, using the sender
 * address from spring.mail.username. enclosureEmail returns an Either. Right holds the recipients
 * and content on success. Left holds the failure text when building the message throws a
 * MessagingException.
 */
package com.calnelor.delivery.cloud.polydc.mail;

import com.calnelor.delivery.cloud.polydc.domain.ToEmail;

import io.vavr.control.Either;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

@Component
public class ToMailUtil {

    private final static Logger LOGGER = LoggerFactory.getLogger(ToMailUtil.class);

    @Value("${spring.mail.username}")
    private String from;

    public JavaMailSender javaMailSender;
    @Autowired
    public void setJavaMailSender(JavaMailSender javaMailSender){
        this.javaMailSender=javaMailSender;
    }

    public Either<String,String> enclosureEmail( ToEmail toEmail, ByteArrayOutputStream outputStream) {

        MimeMessage message = javaMailSender.createMimeMessage();
        try {
            // The true flag makes the message multipart, which addAttachment requires.
            MimeMessageHelper helper = new MimeMessageHelper(message,true);
            helper.setFrom(from);
            helper.setTo(toEmail.getTos());
            helper.setSubject(toEmail.getSubject());
            helper.setCc(toEmail.getCcs());
            helper.setText(toEmail.getContent(), true);
            byte[] data = outputStream.toByteArray();
            // The attachment name is the subject plus the first six characters of a dash-free
            // random UUID, so a subject Report might give Report3f9a1c.xlsx. Repeated sends with
            // the same subject thus get different names.
            helper.addAttachment(toEmail.getSubject()+""+ UUID.randomUUID().toString().replace("-","")
                    .substring(0,6)+".xlsx", new ByteArrayDataSource(data, "application/excel"));
            // Spring reports send failures as the unchecked MailException, which the catch below
            // does not handle, so they reach the caller.
            javaMailSender.send(message);
            return Either.right(StringUtils.join(toEmail.getTos(),",")+"=>"+toEmail.getContent()+",附件邮件成功");
        } catch (MessagingException e) {
            LOGGER.info("附件邮件发送失败,message:{}",e.getMessage());
            return Either.left("附件邮件发送失败"+e.getMessage());
        }

    }
}
