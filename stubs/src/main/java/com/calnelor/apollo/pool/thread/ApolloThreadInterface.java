// Stand-in for the maker's named client thread contract.
package com.calnelor.apollo.pool.thread;

public interface ApolloThreadInterface {

    void start(String name);

    void stop();
}
