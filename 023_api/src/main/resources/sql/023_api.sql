CREATE TABLE IF NOT EXISTS business_operate (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    trace_id VARCHAR(64),
    keyword VARCHAR(1000),
    invoke_identifier VARCHAR(128),
    business_type VARCHAR(64),
    business_key VARCHAR(255),
    operate_type INT,
    operate_state INT,
    operate_time DATETIME,
    operate_remark VARCHAR(1000),
    arguments LONGTEXT,
    return_value LONGTEXT,
    stack_trace LONGTEXT,
    KEY idx_business_operate_time (operate_time),
    KEY idx_business_operate_business (business_type, business_key)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS dispatch_retry_queue (
    id BIGINT NOT NULL PRIMARY KEY,
    svc VARCHAR(128),
    trace_id VARCHAR(64),
    evtname VARCHAR(128),
    keyword VARCHAR(255),
    args LONGTEXT,
    counter INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    KEY idx_dispatch_retry_queue_key (evtname, svc, keyword)
) DEFAULT CHARSET = utf8mb4;
