/*
 * Sets up Spring Security for the service by handing the work to Customizer beans:
 * configure(WebSecurity) and configure(HttpSecurity) run every matching customizer in the
 * provider's order, and the authentication manager is wired to a user service when one exists. The
 * class is active unless delivery.cloud.secure.configurer.enabled is set to a value other than
 * true, and it turns on @PreAuthorize checks through prePostEnabled. Customizers must be beans
 * before the adapter builds its filter chain, because the providers are read only when the
 * configure methods run.
 */
package com.calnelor.delivery.cloud.security.configuration;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * JWT json web token WebSecurity configurer。@PreAuthorize on the endpoints is enforced.
 */
@Order(120)
@Configuration
@EnableGlobalMethodSecurity(prePostEnabled = true)
@ConditionalOnProperty(prefix = "delivery.cloud.secure.configurer",
        name = "enabled", havingValue = "true", matchIfMissing = true)
public class JwtWebSecurityConfigurer extends WebSecurityConfigurerAdapter {

    /**
     * Used only when a UserDetailsService is present; by default it is the delegating encoder from
     * SecurityCustomizerConfiguration.
     */
    @Autowired
    protected PasswordEncoder passwordEncoder;

    /**
     * Absent in a service that only checks the JWTs of its callers (no sign-in there).
     */
    @Autowired(required = false)
    protected UserDetailsService userDetailsService;

    /**
     * Provider for the WebSecurity customizers, such as ignoring paths and debug mode.
     */
    @Autowired
    protected ObjectProvider<Customizer<WebSecurity>> webSecurityCustomizerProvider;

    /**
     * Provider for the HttpSecurity customizers (authorization, CSRF, CORS, JWT filter and so on);
     * disabling one by property removes its bean, so its step is skipped here.
     */
    @Autowired
    protected ObjectProvider<Customizer<HttpSecurity>> httpSecurityCustomizerProvider;

    @Override
    public void configure(WebSecurity web) throws Exception {
        // orderedStream sorts beans by @Order or Ordered, so a customizer that must run after
        // another needs a higher order value.
        webSecurityCustomizerProvider.orderedStream().forEach(customizer -> customize(web, customizer));
    }

    /**
     * Protected hook so a subclass can wrap, log or skip a single WebSecurity customizer.
     */
    protected void customize(WebSecurity web, Customizer<WebSecurity> customizer) {
        customizer.customize(web);
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // Overriding this replaces the base class's default of authenticating every request with
        // form and HTTP Basic login, so the rules come only from the customizers.
        httpSecurityCustomizerProvider.orderedStream().forEach(customizer -> customize(http, customizer));
    }

    /**
     * Protected hook so a subclass can wrap, log or skip a single HttpSecurity customizer.
     */
    protected void customize(HttpSecurity httpSecurity, Customizer<HttpSecurity> customizer) {
        customizer.customize(httpSecurity);
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        // The authentication manager loads users through the injected service and checks passwords
        // with the injected encoder; without such a service it has no users.
        if (userDetailsService != null) {
            // Passwords are checked against the encoder, so stored hashes must be in a format it
            // can read.
            auth.userDetailsService(userDetailsService)
                    .passwordEncoder(passwordEncoder);
        }
    }

    /**
     * Publishes the adapter's manager, built from configure(AuthenticationManagerBuilder), as a
     * bean so that sign-in code elsewhere can inject it.
     */
    @Override
    @Bean
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }
}
