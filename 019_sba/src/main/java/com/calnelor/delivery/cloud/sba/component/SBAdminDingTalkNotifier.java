/*
 * Turns Spring Boot Admin instance events into DingTalk-style markdown webhook messages by reusing
 * the Slack notifier and replacing only its payload. The inherited notifier renders the alert text
 * and posts whatever createMessage returns, so the body's shape is set entirely here from the
 * three bean properties.
 */
package com.calnelor.delivery.cloud.sba.component;

import de.codecentric.boot.admin.server.domain.entities.Instance;
import de.codecentric.boot.admin.server.domain.entities.InstanceRepository;
import de.codecentric.boot.admin.server.domain.events.InstanceEvent;
import de.codecentric.boot.admin.server.notify.SlackNotifier;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class SBAdminDingTalkNotifier extends SlackNotifier {
    /**
     * Copied into every payload as it stands, so it is sent as null until set.
     */
    private String atMobiles;
    /**
     * Used both as the "msgtype" value and as the key of the nested text/title object, so changing
     * it renames that key too.
     */
    private String msgtype = "markdown";
    private String title = "服务告警";

    public SBAdminDingTalkNotifier(InstanceRepository repository, RestTemplate restTemplate) {
        super(repository, restTemplate);
    }

    protected Object createMessage(@NotNull InstanceEvent event, @NotNull Instance instance) {
        Map<String, Object> messageJson = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        // getText is inherited and renders the configured message template for this event and
        // instance.
        params.put("text", this.getText(event, instance));
        params.put("title", title);
        messageJson.put("atMobiles", this.atMobiles);
        messageJson.put("msgtype", this.msgtype);
        // With the default type this yields {"atMobiles":…, "msgtype":"markdown",
        // "markdown":{"text":…, "title":…}}.
        messageJson.put(this.msgtype, params);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The headers go with the body, so the request is sent as JSON.
        return new HttpEntity(messageJson, headers);
    }

    public String getAtMobiles() {
        return atMobiles;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getTitle() {
        return title;
    }

    public void setAtMobiles(final String atMobiles) {
        this.atMobiles = atMobiles;
    }

    public void setMsgtype(final String msgtype) {
        this.msgtype = msgtype;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
