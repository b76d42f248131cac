CREATE TABLE IF NOT EXISTS aop_operate_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    trace_id VARCHAR(64),
    keyword VARCHAR(1000),
    invoke_identifier VARCHAR(32),
    business_type VARCHAR(64),
    business_key VARCHAR(255),
    operate_type INT,
    operate_state INT,
    operate_time DATETIME,
    operate_remark VARCHAR(1000),
    arguments LONGTEXT,
    return_value LONGTEXT,
    stack_trace LONGTEXT,
    KEY idx_aop_operate_record_time (operate_time),
    KEY idx_aop_operate_record_business (business_type, business_key)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS aop_retryable_queue (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    evtname VARCHAR(128),
    extra_data TEXT,
    invoke_args LONGTEXT,
    keyword VARCHAR(255),
    limit_counter INT,
    retry_counter INT DEFAULT 0,
    svcname VARCHAR(128),
    trace_id VARCHAR(64),
    KEY idx_aop_retryable_queue_key (evtname, svcname, keyword),
    KEY idx_aop_retryable_queue_retry (evtname, svcname, retry_counter, id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS opt_key_trace (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    tid VARCHAR(64),
    seq BIGINT,
    opt VARCHAR(128),
    `key` VARCHAR(255),
    md5 CHAR(32),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    extra_data TEXT,
    reserved1 VARCHAR(255),
    reserved2 VARCHAR(255),
    reserved3 VARCHAR(255),
    KEY idx_opt_key_trace_key (opt, `key`)
) DEFAULT CHARSET = utf8mb4;
