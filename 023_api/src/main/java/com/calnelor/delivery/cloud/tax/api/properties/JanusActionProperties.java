/*
 * Holds string settings bound from configuration for a set of named actions, in addition to the
 * settings inherited from JanusActionConfig. Spring binds each value through its setter when the
 * bean is created, and the getters return what was bound. None of the fields has a default, so any
 * key missing from configuration reads back as null. The class has no logic of its own, so a new
 * action needs a private field, a setter and a getter with matching names.
 */
package com.calnelor.delivery.cloud.tax.api.properties;

import com.calnelor.core.common.configuration.JanusActionConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Binds calnelor.janus.http.action.*; the fields here are added to those inherited from
 * JanusActionConfig and share the same prefix.
 */
@Configuration
@ConfigurationProperties(prefix = "calnelor.janus.http.action")
public class JanusActionProperties extends JanusActionConfig {
    /**
     * Each field binds from the property of the same name under the prefix. Spring's relaxed
     * binding accepts kebab-case keys, so save-bill-data fills this field.
     */
    private String saveBillData;
    private String receiveBillData;
    private String saveAuditFile;
    private String saveAndMountFile;
    private String batchSyncUsers;
    private String acceptTowerExternalPurchaser;
    private String bpmChargeBack;
    private String updateAuditTicket;

    /**
     * Spring calls these setters during binding, and a setter that is absent leaves its field
     * unbound.
     */
    public void setSaveBillData(String saveBillData) {
        this.saveBillData = saveBillData;
    }

    public void setReceiveBillData(String receiveBillData) {
        this.receiveBillData = receiveBillData;
    }

    public void setSaveAuditFile(String saveAuditFile) {
        this.saveAuditFile = saveAuditFile;
    }

    public void setSaveAndMountFile(String saveAndMountFile) {
        this.saveAndMountFile = saveAndMountFile;
    }

    public void setBatchSyncUsers(String batchSyncUsers) {
        this.batchSyncUsers = batchSyncUsers;
    }

    public void setAcceptTowerExternalPurchaser(String acceptTowerExternalPurchaser) {
        this.acceptTowerExternalPurchaser = acceptTowerExternalPurchaser;
    }

    public void setBpmChargeBack(String bpmChargeBack) {
        this.bpmChargeBack = bpmChargeBack;
    }

    public void setUpdateAuditTicket(String updateAuditTicket) {
        this.updateAuditTicket = updateAuditTicket;
    }

    /**
     * These return the bound value, or null when the property was not set.
     */
    public String getSaveBillData() {
        return saveBillData;
    }

    public String getReceiveBillData() {
        return receiveBillData;
    }

    public String getSaveAuditFile() {
        return saveAuditFile;
    }

    public String getSaveAndMountFile() {
        return saveAndMountFile;
    }

    public String getBatchSyncUsers() {
        return batchSyncUsers;
    }

    public String getAcceptTowerExternalPurchaser() {
        return acceptTowerExternalPurchaser;
    }

    public String getBpmChargeBack() {
        return bpmChargeBack;
    }

    public String getUpdateAuditTicket() {
        return updateAuditTicket;
    }
}
