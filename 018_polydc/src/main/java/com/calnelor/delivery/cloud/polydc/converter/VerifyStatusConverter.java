/*
 * Converts an Integer field into a text cell when a spreadsheet is written. The number is replaced
 * by the name that VerifyStatusEnum.getName returns for it.
 */
package com.calnelor.delivery.cloud.polydc.converter;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.data.ReadCellData;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.metadata.property.ExcelContentProperty;
import com.calnelor.core.common.constan.VerifyStatusEnum;

public class VerifyStatusConverter implements Converter<Integer> {

    /**
     * This method and the next one register the converter for Integer Java fields paired with
     * string cells. The spreadsheet library picks it for fields matching both.
     */
    @Override
    public Class supportJavaTypeKey() {
        return Integer.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public Integer convertToJavaData(ReadCellData<?> cellData, ExcelContentProperty excelContentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        return null;
    }

    @Override
    public WriteCellData<String> convertToExcelData(Integer dictKey, ExcelContentProperty excelContentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // The stored key goes straight to the enum lookup, and the cell holds whatever text that
        // returns.
        return new WriteCellData<>(VerifyStatusEnum.getName(dictKey));
    }
}
