/*
 * Bundles a bill's main record with its attachment list into one Serializable request. It reuses
 * ImagingBillTodo.BillMain and ImagingFileMount.AttachFile instead of its own types.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel(value = "影像自动创建请求", description = "影像自动创建请求")
public class ImagingCompositeRequest implements Serializable {
    @ApiModelProperty("单据主信息")
    private ImagingBillTodo.BillMain billMain;
    /**
     * Element type is ImagingFileMount.AttachFile, so changes to that class reach this request
     * too.
     */
    @ApiModelProperty("附件文件清单")
    private List<ImagingFileMount.AttachFile> files;

    public void setBillMain(ImagingBillTodo.BillMain billMain) {
        this.billMain = billMain;
    }

    public void setFiles(List<ImagingFileMount.AttachFile> files) {
        this.files = files;
    }

    public ImagingBillTodo.BillMain getBillMain() {
        return billMain;
    }

    public List<ImagingFileMount.AttachFile> getFiles() {
        return files;
    }
}
