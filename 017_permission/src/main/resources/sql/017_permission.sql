-- Users, roles, menus and their links (017_permission entities). Run at every start: idempotent.
CREATE TABLE IF NOT EXISTS sys_user (
    user_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_name VARCHAR(64) NOT NULL,
    pass_word VARCHAR(128),
    nick_name VARCHAR(64),
    status VARCHAR(2) DEFAULT '0',
    company_id INT,
    UNIQUE KEY uk_sys_user_name (user_name)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role (
    role_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_name VARCHAR(64),
    is_delete INT NOT NULL DEFAULT 0,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_time DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_menu (
    menu_id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    parent_id INT NOT NULL DEFAULT -1,
    menu_name VARCHAR(64),
    menu_url VARCHAR(255),
    menu_icon VARCHAR(64),
    menu_path VARCHAR(255),
    is_menu INT NOT NULL DEFAULT 1,
    show_state VARCHAR(2) DEFAULT '1',
    order_number INT DEFAULT 0,
    authority VARCHAR(128)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_menu (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    role_id INT NOT NULL,
    menu_id INT NOT NULL,
    KEY idx_sys_role_menu_role (role_id),
    KEY idx_sys_role_menu_menu (menu_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_role (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    role_id INT NOT NULL,
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_sys_user_role_user (user_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_data_auth (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    company_id BIGINT NOT NULL,
    create_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    KEY idx_sys_user_data_auth_user (user_id)
) DEFAULT CHARSET = utf8mb4;

-- Seed: role "1" (super admin, every permission) and its user ADMIN, password admin123.
INSERT IGNORE INTO sys_role (role_id, role_name, is_delete) VALUES (1, '超级管理员', 0);
INSERT IGNORE INTO sys_user (user_id, user_name, pass_word, nick_name, status)
VALUES (1, 'ADMIN', '{bcrypt}$2a$10$0f8Aih1n2PmAbzwQXkDLAeX9l97Msvjgr2DHgofpgSj2MRBhsGukW', 'Administrator', '0');
INSERT IGNORE INTO sys_user_role (id, user_id, role_id) VALUES (1, 1, 1);
