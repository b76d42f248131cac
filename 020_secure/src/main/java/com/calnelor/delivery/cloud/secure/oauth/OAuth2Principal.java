package com.calnelor.delivery.cloud.secure.oauth;

import com.calnelor.delivery.cloud.common.util.StringUtils;

import java.util.Collection;
import java.util.List;

/**
 * Mutable holder of a caller's identity and permissions. It can be filled through setters after
 * the public no-arg constructor, or through a self-typed generic builder. builder() returns the
 * private concrete builder; its build() passes itself to the protected constructor, which copies
 * each field across. The generic parameters let a subclass extend both the principal and its
 * builder while chained calls keep the subclass types. OAuth2Jwt sets allPerms when the token's
 * authorities contain "all", and fills perms from RolePermsCache.
 */
public class OAuth2Principal {
    protected Integer userId;
    protected String username;
    protected String clientId;
    protected boolean allPerms;
    protected List<String> scope;
    protected Collection<String> roles;
    protected Collection<String> perms;

    @Override
    public String toString() {
        // The string form is derived from username and clientId through the project's
        // StringUtils.blankToDefault.
        return StringUtils.blankToDefault(username, clientId);
    }

    /**
     * C is the type that build() produces and B is the concrete builder, so each fluent setter
     * returns B rather than this base type.
     */
    public abstract static class OAuth2PrincipalBuilder<C extends OAuth2Principal, B extends OAuth2PrincipalBuilder<C, B>> {
        private Integer userId;
        private String username;
        private String clientId;
        private boolean allPerms;
        private List<String> scope;
        private Collection<String> roles;
        private Collection<String> perms;

        /**
         * Each setter returns self() instead of this, so a subclass builder keeps its own type
         * through a chain without casts.
         */
        protected abstract B self();

        public abstract C build();

        public B userId(final Integer userId) {
            this.userId = userId;
            return self();
        }

        public B username(final String username) {
            this.username = username;
            return self();
        }

        public B clientId(final String clientId) {
            this.clientId = clientId;
            return self();
        }

        public B allPerms(final boolean allPerms) {
            this.allPerms = allPerms;
            return self();
        }

        public B scope(final List<String> scope) {
            this.scope = scope;
            return self();
        }

        public B roles(final Collection<String> roles) {
            this.roles = roles;
            return self();
        }

        public B perms(final Collection<String> perms) {
            this.perms = perms;
            return self();
        }

        @Override
        public String toString() {
            // Every builder field appears in the text.
            return "OAuth2Principal.OAuth2PrincipalBuilder(userId=" + this.userId + ", username=" + this.username + ", clientId=" + this.clientId + ", allPerms=" + this.allPerms + ", scope=" + this.scope + ", roles=" + this.roles + ", perms=" + this.perms + ")";
        }
    }

    /**
     * This private concrete builder can only be reached through builder().
     */
    private static final class OAuth2PrincipalBuilderImpl extends OAuth2PrincipalBuilder<OAuth2Principal, OAuth2PrincipalBuilderImpl> {
        @Override
        protected OAuth2PrincipalBuilderImpl self() {
            return this;
        }

        @Override
        public OAuth2Principal build() {
            return new OAuth2Principal(this);
        }
    }

    /**
     * The nested builder's private fields are readable here because both types belong to one
     * top-level class. The collections are stored by reference, so later changes to them show
     * through on the principal.
     */
    protected OAuth2Principal(final OAuth2PrincipalBuilder<?, ?> builder) {
        this.userId = builder.userId;
        this.username = builder.username;
        this.clientId = builder.clientId;
        this.allPerms = builder.allPerms;
        this.scope = builder.scope;
        this.roles = builder.roles;
        this.perms = builder.perms;
    }

    /**
     * The wildcard return type still lets callers chain setters and call build() to get an
     * OAuth2Principal.
     */
    public static OAuth2PrincipalBuilder<?, ?> builder() {
        return new OAuth2PrincipalBuilderImpl();
    }

    /**
     * The setters and getters below give plain field access with no checks; userId is an Integer
     * and may be null.
     */
    public void setUserId(final Integer userId) {
        this.userId = userId;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setClientId(final String clientId) {
        this.clientId = clientId;
    }

    public void setAllPerms(final boolean allPerms) {
        this.allPerms = allPerms;
    }

    public void setScope(final List<String> scope) {
        this.scope = scope;
    }

    public void setRoles(final Collection<String> roles) {
        this.roles = roles;
    }

    public void setPerms(final Collection<String> perms) {
        this.perms = perms;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public String getUsername() {
        return this.username;
    }

    public String getClientId() {
        return this.clientId;
    }

    public boolean isAllPerms() {
        return this.allPerms;
    }

    public List<String> getScope() {
        return this.scope;
    }

    public Collection<String> getRoles() {
        return this.roles;
    }

    public Collection<String> getPerms() {
        return this.perms;
    }

    /**
     * This constructor leaves every field at its default, to be filled through the setters.
     */
    public OAuth2Principal() {
    }
}
