/*
 * Implements the example-based goods-line lookup on top of the MyBatis-Plus mapper.
 */
package com.calnelor.delivery.cloud.tax.logistics.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.calnelor.delivery.cloud.tax.logistics.entity.LogisticsDetails;
import com.calnelor.delivery.cloud.tax.logistics.mapper.LogisticsDetailsMapper;
import com.calnelor.delivery.cloud.tax.logistics.service.LogisticsDetailsService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class LogisticsDetailsServiceImpl extends ServiceImpl<LogisticsDetailsMapper, LogisticsDetails> implements LogisticsDetailsService {

    @Override
    public List<LogisticsDetails> list(LogisticsDetails logisticsDetails) {
        // Each condition applies only when its example field is set, so a blank example matches
        // every row. For example, mainId 7 with a blank goodsCode selects all lines of header 7. A
        // null argument throws NullPointerException.
        return this.lambdaQuery()
                .eq(logisticsDetails.getMainId() != null, LogisticsDetails::getMainId, logisticsDetails.getMainId())
                .eq(StringUtils.isNotBlank(logisticsDetails.getGoodsCode()), LogisticsDetails::getGoodsCode, logisticsDetails.getGoodsCode())
                .list();
    }
}
