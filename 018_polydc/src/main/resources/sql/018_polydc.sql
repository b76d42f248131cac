CREATE TABLE IF NOT EXISTS purchaser_invoice_info (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    invoice_no VARCHAR(64),
    invoice_code VARCHAR(64),
    sales_bill_no VARCHAR(64),
    invoice_type VARCHAR(32),
    status VARCHAR(16),
    reason TEXT,
    invoice_content TEXT,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    customer_no VARCHAR(64),
    UNIQUE KEY uk_purchaser_invoice_info (invoice_no, invoice_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS purchaser_verify_broadcast (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    account_no VARCHAR(64),
    invoice_no VARCHAR(64),
    invoice_code VARCHAR(64),
    verify_status INT,
    verify_status_detail VARCHAR(64),
    remark TEXT,
    to_mail_status INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS purchaser_verify_error_recipient (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    template_id INT,
    tos VARCHAR(1000),
    ccs VARCHAR(1000),
    subject VARCHAR(255),
    content TEXT
) DEFAULT CHARSET = utf8mb4;
