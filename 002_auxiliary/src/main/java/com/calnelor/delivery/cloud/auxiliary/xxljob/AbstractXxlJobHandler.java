/*
 * Base for XXL-JOB handlers that scan entities over a time range and process them one at a time.
 * The JSON parameter text becomes a parameter object with its batch size and range bounds filled
 * in, and the range is then cut into one-day windows. Within each window, rows are read in
 * ascending id order in batches of limitRows, each batch starting after the largest id seen so
 * far. Only rows whose id falls on this executor's shard reach handleEntity. Subclasses supply the
 * id and time columns, the base query and the per-entity work, and may adjust the parameters or
 * give an earliest time.
 */
package com.calnelor.delivery.cloud.auxiliary.xxljob;

import cn.hutool.core.util.ReflectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.query.LambdaQueryChainWrapper;
import com.calnelor.delivery.cloud.common.util.DateUtils;
import com.calnelor.delivery.cloud.common.util.JsonUtils;
import com.calnelor.delivery.cloud.common.util.StringUtils;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.handler.IJobHandler;
import com.xxl.job.core.log.XxlJobLogger;
import com.xxl.job.core.util.ShardingUtil;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象的XXL-JOB任务处理器基类
 *
 * @param <E> 业务实体
 * @param <P> 任务参数
 */
public abstract class AbstractXxlJobHandler<E, P extends AbstractXxlJobParam> {
    private final static Logger log = LoggerFactory.getLogger(AbstractXxlJobHandler.class);

    /**
     * 任务日志打印
     *
     * @param appendLogPattern 打印模板
     * @param appendLogArguments 模板参数列表
     */
    protected void xxlJobLog(String appendLogPattern, Object... appendLogArguments) {
        log.debug(appendLogPattern, appendLogArguments);
        XxlJobLogger.log(appendLogPattern, appendLogArguments);
    }

    /**
     * 任务根据业务主键ID来分片
     *
     * @param entity 业务实体
     * @return true-需要处理，false-用以跳过业务实体
     */
    protected boolean shardingByEntityId(E entity) {
        // Without sharding info every entity is handled. With it, an entity is kept when its id
        // modulo the shard total equals this shard's index; with 3 shards, id 7 goes to shard 1.
        ShardingUtil.ShardingVO shardingVO = ShardingUtil.getShardingVo();
        if (shardingVO == null) {
            return true;
        } else {
            int shardingTotal = shardingVO.getTotal();
            int shardingIndex = shardingVO.getIndex();
            return getId(entity) % shardingTotal == shardingIndex;
        }
    }

    /**
     * 根据实体对象获取其业务主键ID
     *
     * @param entity 业务实体
     * @return 他的业务主键ID
     */
    protected Long getId(E entity) {
        SFunction<E, Long> sFunction = getIdFunction();
        return sFunction.apply(entity);
    }

    /**
     * 任务统一入口，内置任务分片处理
     *
     * @param clazz  任务参数类型
     * @param params 任务参数
     * @return 执行结果
     * @throws Exception 异常
     */
    protected ReturnT<String> doJobHandle(Class<P> clazz, String params) throws Exception {
        // Exceptions from parsing or processing are not caught here, so SUCCESS is returned only
        // after the whole range has been handled.
        xxlJobLog("xxl job handle starting=>{}@{}", clazz.getSimpleName(), params);
        ShardingUtil.ShardingVO shardingVO = ShardingUtil.getShardingVo();
        if (shardingVO != null) {
            xxlJobLog("xxl job handle sharding=>[{}/{}]", shardingVO.getIndex(), shardingVO.getTotal());
        }

        doJobHandle(initJobParam(clazz, params));

        xxlJobLog("xxl job handle completed");
        return IJobHandler.SUCCESS;
    }

    /**
     * 解析日期时间
     *
     * @param sLocalDate 待处理字符串
     * @return 解析出的日期时间，空字符串时为空
     */
    protected Optional<LocalDateTime> parseDateTime(final String sLocalDate) {
        // The layout is chosen by length alone. Seven characters get '-01' appended and are parsed
        // with PATTERN_DATE at midnight, ten are parsed with PATTERN_DATE at midnight, and
        // nineteen with PATTERN_DATETIME. Any other length throws IllegalArgumentException.
        if (StringUtils.isBlank(sLocalDate)) {
            return Optional.empty();
        }
        LocalDateTime localDateTime;
        switch (sLocalDate.length()) {
            case 7:
                localDateTime = DateUtils.toLocalDate(sLocalDate + "-01", DateUtils.PATTERN_DATE).atStartOfDay();
                break;
            case 10:
                localDateTime = DateUtils.toLocalDate(sLocalDate, DateUtils.PATTERN_DATE).atStartOfDay();
                break;
            case 19:
                localDateTime = DateUtils.toLocalDateTime(sLocalDate, DateUtils.PATTERN_DATETIME);
                break;
            default:
                throw new IllegalArgumentException("配置的日期无效#" + sLocalDate);
        }
        return Optional.of(localDateTime);
    }

    /**
     * 初始化任务参数
     *
     * @param clazz  参数类型
     * @param params 参数实现
     * @return 初始化后的任务参数
     */
    protected P initJobParam(Class<P> clazz, String params) {
        P xxlJobParam;
        if (StringUtils.isNotBlank(params)) {
            JSONObject jsonParam = JSONObject.parseObject(params);
            //预解析
            String sFirstDate = null;
            // The date strings are removed from the JSON before binding, so the bean receives only
            // the remaining fields, and the dates are parsed separately. firstDate wins over
            // firstDateTime when both are present, and lastDate likewise wins over lastDateTime.
            if (jsonParam.containsKey("firstDate")) {
                sFirstDate = (String) jsonParam.remove("firstDate");
            } else if (jsonParam.containsKey("firstDateTime")) {
                sFirstDate = (String) jsonParam.remove("firstDateTime");
            }
            String sLastDate = null;
            if (jsonParam.containsKey("lastDate")) {
                sLastDate = (String) jsonParam.remove("lastDate");
            } else if (jsonParam.containsKey("lastDateTime")) {
                sLastDate = (String) jsonParam.remove("lastDateTime");
            }
            xxlJobParam = JsonUtils.fromJson(jsonParam.toJSONString(), clazz);

            parseDateTime(sFirstDate).ifPresent(xxlJobParam::setFirstDateTime);
            parseDateTime(sLastDate).ifPresent(xxlJobParam::setLastDateTime);
        } else {
            // Blank params give a fresh instance through the no-argument constructor, with every
            // field null.
            xxlJobParam = ReflectUtil.newInstance(clazz);
        }
        //初始化每批次处理的数量
        Integer limitRows = xxlJobParam.getLimitRows();
        if (limitRows == null) {
            // The default batch size is ten per available processor, so 8 processors give 80 rows.
            xxlJobParam.setLimitRows(Runtime.getRuntime().availableProcessors() * 10);
        }
        //校验任务参数
        xxlJobParam = checkJobParam(xxlJobParam);
        LocalDateTime firstDateTime = xxlJobParam.getFirstDateTime();
        if (firstDateTime == null) {
            //未指定最早时间时由子类提供
            getEarlyDateTime(xxlJobParam).ifPresent(xxlJobParam::setFirstDateTime);
        }
        LocalDateTime lastDateTime = xxlJobParam.getLastDateTime();
        if (lastDateTime == null) {
            // An unset end makes the range run up to the moment of parsing.
            xxlJobParam.setLastDateTime(LocalDateTime.now());
        }
        return xxlJobParam;
    }

    /**
     * 任务执行
     *
     * @param jobParam 任务参数
     */
    protected void doJobHandle(P jobParam) {
        LocalDateTime sLocalDateTime = jobParam.getFirstDateTime();
        LocalDateTime eLocalDateTime = jobParam.getLastDateTime();
        xxlJobLog("xxl job handle scope[{}~{}]=>{}", sLocalDateTime, eLocalDateTime, jobParam);
        // No first time given and no row to take it from: there is nothing to scan.
        if (sLocalDateTime == null) {
            return;
        }
        // Windows are whole days counted from the start, so the last one may end after
        // lastDateTime. A start at midnight with an end 36 hours later gives two windows, the
        // second ending 12 hours past the end. A start not before the end runs nothing.
        while (sLocalDateTime.isBefore(eLocalDateTime)) {
            doJobHandle(jobParam, sLocalDateTime, sLocalDateTime.plusDays(1));
            sLocalDateTime = sLocalDateTime.plusDays(1);
        }
    }

    /**
     * 按日期范围逐一处理
     *
     * @param jobParam   任务参数
     * @param sDateTime  起始日期
     * @param eDateTime 结束日期
     */
    protected void doJobHandle(P jobParam, LocalDateTime sDateTime, LocalDateTime eDateTime) {
        // Paging goes by id, not by offset: the offset stays 0 and each query asks for ids above
        // the largest one read so far.
        long minEntityId = 0L;
        Integer limitRows = jobParam.getLimitRows();
        String limitSql = " limit 0," + limitRows;
        xxlJobLog("xxl job handle scope processing[{}~{}]", sDateTime, eDateTime);
        // A batch shorter than limitRows, including an empty one, ends the window.
        int totalRows;
        do {
            // lambdaQuery is called anew for each batch, and the id, time, order and limit
            // conditions are added to whatever it returns. The time condition is left out when
            // sDateTime is null.
            List<E> entities = lambdaQuery(jobParam)
                    .gt(getIdFunction(), minEntityId)
                    .between(sDateTime != null, getDateTimeFunction(), sDateTime, eDateTime)
                    .orderByAsc(getIdFunction())
                    .last(limitSql)
                    .list();
            //处理分片
            entities.stream()
                    .filter(this::shardingByEntityId)
                    .forEach(this::handleEntity);
            //替换新的ID起点
            OptionalLong maxIdOpt = entities.stream().mapToLong(this::getId).max();
            // The next start id is taken from every row in the batch, not only this shard's rows,
            // so paging advances the same way on every executor. With limitRows 80, a full batch
            // ending at id 500 makes the next query ask for ids above 500.
            if (maxIdOpt.isPresent()) {
                long maxEntityId = maxIdOpt.getAsLong();
                // An unchanged largest id would repeat the same query, so the window is abandoned
                // after logging it.
                if (minEntityId == maxEntityId) {
                    xxlJobLog("两次查询的最大ID相同{}", maxEntityId);
                    return;
                } else {
                    minEntityId = maxEntityId;
                }
            }
            //检测批次是否完结
            totalRows = entities.size();
        } while (totalRows >= limitRows);
    }

    /**
     * 获取实体类主键字段的LambdaFunction
     *
     * @return Lambda函数
     */
    protected abstract SFunction<E, Long> getIdFunction();

    /**
     * 获取实体类的日期字段的LambdaFunction
     *
     * @return Lambda函数
     */
    protected abstract SFunction<E, LocalDateTime> getDateTimeFunction();

    /**
     * 查询实体类的方法
     *
     * @param jobParam 任务参数
     * @return 链式查询对象
     */
    protected abstract LambdaQueryChainWrapper<E> lambdaQuery(P jobParam);

    /**
     * 处理一个业务实体对象
     *
     * @param entity 待处理的实体对象
     */
    protected abstract void handleEntity(E entity);

    /**
     * 检查和完善任务参数
     *
     * @param jobParam 任务参数
     * @return 完善后的任务参数
     */
    protected P checkJobParam(P jobParam) {
        return jobParam;
    }

    /**
     * 获取最早的业务时间可在子类不重写此方法，在任务参数中指定最早时间
     *
     * @param jobParam 任务参数
     * @return 最早的业务时间，仅在任务参数未指定最早时间时使用
     */
    protected Optional<LocalDateTime> getEarlyDateTime(P jobParam) {
        return Optional.empty();
    }

}
