/*
 * Gives MyBatis-Plus data access for verification record rows: the inherited CRUD methods plus one
 * filtered page query.
 */
package com.calnelor.delivery.cloud.tax.pur.verify.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calnelor.delivery.cloud.tax.pur.verify.domain.VerifyRecordVo;
import com.calnelor.delivery.cloud.tax.pur.verify.entity.PurchaserVerifyRecord;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 税件验真记录 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface PurchaserVerifyRecordMapper extends BaseMapper<PurchaserVerifyRecord> {

    /**
     * Passing a Page as the first argument lets the pagination plugin add the limit and count. The
     * filter is bound under the name vo, so the SQL mapping must refer to its fields as vo.
     */
    IPage<PurchaserVerifyRecord> listPage(Page<PurchaserVerifyRecord> page, @Param("vo") VerifyRecordVo recordVo);
}
