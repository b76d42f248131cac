/*
 * MyBatis mapper returning ImagingUrlDump rows for a bill code and image id, bound to the SQL
 * parameters billCode and imageId.
 */
package com.calnelor.delivery.cloud.tax.pur.imaging.mapper;

import com.calnelor.delivery.cloud.tax.pur.imaging.domain.ImagingUrlDump;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ISvcTicketUrlMapper {

    List<ImagingUrlDump> findUrlDumpByBillCodeAndImageId(@Param("billCode") String billCode, @Param("imageId") Long imageId);
}
