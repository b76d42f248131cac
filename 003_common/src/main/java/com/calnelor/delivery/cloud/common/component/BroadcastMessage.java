/*
 * Event payload passed between services and published in-process: an operation kind, an event name
 * used to pick listeners, and a free-form message, usually JSON. The endpoint builds it from
 * incoming requests, and listeners filter on evt.
 */
package com.calnelor.delivery.cloud.common.component;

public class BroadcastMessage {

    /**
     * Constructors that take no operate argument leave this as CHANGE.
     */
    private BroadcastMessageOperate operate = BroadcastMessageOperate.CHANGE;

    private String evt;

    private String msg;

    public BroadcastMessage() {
    }

    public BroadcastMessage(String evt) {
        this.evt = evt;
    }

    public BroadcastMessage(String evt, String msg) {
        this.evt = evt;
        this.msg = msg;
    }

    public BroadcastMessage(BroadcastMessageOperate operate, String evt) {
        this.operate = operate;
        this.evt = evt;
    }

    public BroadcastMessage(BroadcastMessageOperate operate, String evt, String msg) {
        this.operate = operate;
        this.evt = evt;
        this.msg = msg;
    }

    @Override
    public String toString() {
        // For example, operate DELETE, evt "X" and msg "m" give "[DELETE]X >> m".
        return String.format("[%s]%s >> %s", operate, evt, msg);
    }

    public void setOperate(BroadcastMessageOperate operate) {
        this.operate = operate;
    }

    public void setEvt(String evt) {
        this.evt = evt;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BroadcastMessageOperate getOperate() {
        return operate;
    }

    public String getEvt() {
        return evt;
    }

    public String getMsg() {
        return msg;
    }
}
