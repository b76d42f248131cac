/*
 * Turns a BusinessLog entity into a display object: the fields are copied, createDate becomes a
 * formatted string, and the first four "{}" placeholders in logInfo are filled in order with
 * argument1 to argument4. The of method walks the template with format, which appends the text up
 * to the next placeholder plus one argument and returns the index after that placeholder, or -1
 * once none is left.
 */
package com.calnelor.delivery.cloud.system.domain;

import com.calnelor.delivery.cloud.common.util.BeanUtils;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.system.entity.BusinessLog;

import io.swagger.annotations.ApiModelProperty;

import java.util.function.Supplier;

public class BusinessLogVO {
    @ApiModelProperty("ID")
    private Integer id;

    @ApiModelProperty("跟踪号")
    private String mdc;

    @ApiModelProperty("业务名称")
    private String markerName;

    @ApiModelProperty("日志内容")
    private String logInfo;

    @ApiModelProperty("创建时间")
    private String createDate;


    /**
     * Trace: logInfo "a{}b{}c" with arguments X and Y gives "aX" (index 3), then "bY" (index 6),
     * then no placeholder, so "c" is appended and -1 ends the loop, giving "aXbYc". A null
     * argument is appended as the text "null".
     */
    public static BusinessLogVO of(BusinessLog businessLog){
        Supplier<String>[] suppliers = new Supplier[]{businessLog::getArgument1, businessLog::getArgument2,
                businessLog::getArgument3,businessLog::getArgument4};
        BusinessLogVO businessLogVO = BeanUtils.copy(businessLog, BusinessLogVO.class);
        if(businessLog.getCreateDate()!=null){
            businessLogVO.setCreateDate(DateUtils.format(businessLog.getCreateDate()));
        }

        // A blank template returns the copy with logInfo unchanged.
        if(StringUtils.isBlank(businessLog.getLogInfo())){
            return businessLogVO;
        }

        StringBuilder builder = new StringBuilder();
        int fromIndex = 0;
        for (Supplier<String> supplier : suppliers) {
            fromIndex = format(builder,businessLog.getLogInfo(),fromIndex,supplier);
            if(fromIndex<0){
                break;
            }
        }
        // 所有参数都已填入时，补上最后一个占位符之后的文本
        if(fromIndex>=0){
            // With five or more placeholders, the fifth "{}" and everything after it stay as
            // literal text.
            builder.append(businessLog.getLogInfo().substring(fromIndex));
        }
        businessLogVO.setLogInfo(builder.toString());
        return businessLogVO;
    }

    /**
     * Returns -1 after appending the rest of the string when no "{}" is found from fromIndex;
     * otherwise it returns the index just past the placeholder it filled.
     */
    private static int format(StringBuilder builder,String logInfo,int fromIndex,Supplier<String> supplier ){
        int eidx = logInfo.indexOf("{}",fromIndex);
        if (eidx == -1) {
            builder.append(logInfo.substring(fromIndex));
        } else {
            builder.append(logInfo, fromIndex, eidx)
                    .append(supplier.get());
            eidx = eidx+2;
        }
        return eidx;
    }

    public BusinessLogVO() {
    }

    public Integer getId() {
        return this.id;
    }

    public String getMdc() {
        return this.mdc;
    }

    public String getMarkerName() {
        return this.markerName;
    }

    public String getLogInfo() {
        return this.logInfo;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setMdc(final String mdc) {
        this.mdc = mdc;
    }

    public void setMarkerName(final String markerName) {
        this.markerName = markerName;
    }

    public void setLogInfo(final String logInfo) {
        this.logInfo = logInfo;
    }

    public void setCreateDate(final String createDate) {
        this.createDate = createDate;
    }

}
