-- The tables of the 005 entities (no @TableId: the id is assigned by MyBatis-Plus).

-- 金蝶单号与发票关系表
CREATE TABLE IF NOT EXISTS kingdee_invoice (
    id BIGINT NOT NULL,
    invoice_no VARCHAR(64),
    invoice_code VARCHAR(64),
    purchaser_tax_no VARCHAR(64),
    tax_period VARCHAR(64),
    business_no VARCHAR(64),
    bill_code_sub_type VARCHAR(64),
    PRIMARY KEY (id),
    UNIQUE KEY uk_kingdee_invoice_business_no_code (business_no, invoice_no, invoice_code)
) DEFAULT CHARSET = utf8mb4;

-- 付款单-发票明细关系表
CREATE TABLE IF NOT EXISTS pay_invoice_detail (
    id BIGINT NOT NULL,
    invoice_no VARCHAR(64),
    invoice_code VARCHAR(64),
    pay_amount DECIMAL(20,2),
    kingdee_payment_number VARCHAR(64),
    reversal_flag VARCHAR(8),
    PRIMARY KEY (id),
    KEY idx_pay_invoice_detail_no_code (invoice_no, invoice_code)
) DEFAULT CHARSET = utf8mb4;
