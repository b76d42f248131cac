/*
 * Runs a callback, optionally with one or two arguments, on Spring's async executor when it is
 * invoked through this bean's proxy with async support enabled, so the caller returns at once.
 */
package com.calnelor.delivery.cloud.common.component;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class MyAsyncExecutor {

  @Async
  public void execute(Runnable runnable) {
    runnable.run();
  }

  @Async
  public <T> void execute(Consumer<T> consumer, T t) {
    consumer.accept(t);
  }

  @Async
  public <T,U> void execute(BiConsumer<T,U> consumer, T t, U u) {
    consumer.accept(t, u);
  }
}
