package com.calnelor.delivery.cloud.tax.pur.imaging.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calnelor.delivery.cloud.tax.pur.imaging.entity.BillImageUrl;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 单据影像表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface BillImageUrlMapper extends BaseMapper<BillImageUrl> {

}
