-- OAuth clients read by the authorization server (JdbcClientDetailsService). The OAuth server shares
-- the System application's database, whose 022_system.sql creates and seeds the same table; both
-- scripts are idempotent, so either application may start first.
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

-- Seed: the platform's own client, secret delivery-cloud-secret, with the authorities of the endpoints
-- services call with its credentials (006 company cache, 005 image bill query).
INSERT IGNORE INTO oauth_client_details (client_id, client_secret, scope, authorized_grant_types, authorities)
VALUES ('delivery-cloud', '{bcrypt}$2a$10$8CHgzBr0dj3RYKEPjADoj.NQfoRDnPOigLCyNff0wNSimiYlipgfy', 'all',
        'password,refresh_token,client_credentials', 'system:company:query,imaging:bill:query');
-- A client seeded before it had authorities gets them (one whose authorities were set keeps them).
UPDATE oauth_client_details SET authorities = 'system:company:query,imaging:bill:query'
WHERE client_id = 'delivery-cloud' AND authorities IS NULL;
