-- Dicts, companies, business log and OAuth clients (022_system entities). Run at every start: idempotent.
CREATE TABLE IF NOT EXISTS sys_dict_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(64) NOT NULL,
    UNIQUE KEY uk_sys_dict_type_code (code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dict (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    type_code VARCHAR(64) NOT NULL,
    code VARCHAR(64) NOT NULL,
    name VARCHAR(128),
    value VARCHAR(255),
    fixed INT,
    create_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_sys_dict_type_code (type_code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_company (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    company_name VARCHAR(255),
    company_tax_no VARCHAR(64),
    company_code VARCHAR(64),
    short_name VARCHAR(128),
    check_auth INT,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_sys_company_tax_no (company_tax_no)
) DEFAULT CHARSET = utf8mb4;

-- The list endpoint searches with MATCH(log_info,argument1..4) AGAINST (...): it needs this FULLTEXT index.
CREATE TABLE IF NOT EXISTS sys_business_log (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    mdc VARCHAR(64),
    marker_name VARCHAR(128),
    log_info TEXT,
    argument1 TEXT,
    argument2 TEXT,
    argument3 TEXT,
    argument4 TEXT,
    create_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    FULLTEXT KEY ft_sys_business_log (log_info, argument1, argument2, argument3, argument4)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4;

-- Spring Security OAuth2 client table; secrets are stored encoded with their {id} prefix.
CREATE TABLE IF NOT EXISTS oauth_client_details (
    client_id VARCHAR(128) NOT NULL PRIMARY KEY,
    resource_ids VARCHAR(256),
    client_secret VARCHAR(256),
    scope VARCHAR(256),
    authorized_grant_types VARCHAR(256),
    web_server_redirect_uri VARCHAR(256),
    authorities VARCHAR(1024),
    access_token_validity INT,
    refresh_token_validity INT,
    additional_information VARCHAR(4096),
    autoapprove VARCHAR(256)
) DEFAULT CHARSET = utf8mb4;

-- Seed: the platform's own client (delivery.cloud.global.oauth / delivery.cloud.secure.oauth), secret delivery-cloud-secret,
-- with the authorities of the endpoints services call with its credentials (006 company cache, 005 image bill query).
INSERT IGNORE INTO oauth_client_details (client_id, client_secret, scope, authorized_grant_types, authorities)
VALUES ('delivery-cloud', '{bcrypt}$2a$10$8CHgzBr0dj3RYKEPjADoj.NQfoRDnPOigLCyNff0wNSimiYlipgfy', 'all',
        'password,refresh_token,client_credentials', 'system:company:query,imaging:bill:query');
-- A client seeded before it had authorities gets them (one whose authorities were set keeps them).
UPDATE oauth_client_details SET authorities = 'system:company:query,imaging:bill:query'
WHERE client_id = 'delivery-cloud' AND authorities IS NULL;
