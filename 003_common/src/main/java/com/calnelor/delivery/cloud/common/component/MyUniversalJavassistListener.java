/*
 * At application start, uses Javassist to rewrite the single-argument constructor of Spring Boot's
 * OriginTrackedPropertiesLoader$CharacterReader so it reads its input stream as UTF-8, then
 * defines the altered class. This has to run before that class is first loaded, which is why it
 * hooks the starting event. Javassist and bytecode failures are only logged, and startup continues
 * with the unmodified reader.
 */
package com.calnelor.delivery.cloud.common.component;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javassist.ByteArrayClassPath;
import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtConstructor;
import javassist.LoaderClassPath;
import javassist.NotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationStartingEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class MyUniversalJavassistListener implements ApplicationListener<ApplicationEvent> {

  private static final Logger log = LoggerFactory.getLogger(MyUniversalJavassistListener.class);

  private Set<ClassLoader> contextClassLoaderSets = new HashSet<>();

  @Override
  public void onApplicationEvent(ApplicationEvent event) {
    if (event instanceof ApplicationStartingEvent) {
      log.info("Universal Javassist Listener - {}", event);
      try {
        onApplicationStartingEvent((ApplicationStartingEvent)event);
      } catch (IOException | CannotCompileException | NotFoundException e) {
        log.warn("Universal Javassist Listener exception", e);
      }
    }
  }

  protected void onApplicationStartingEvent(ApplicationStartingEvent event) throws NotFoundException, IOException, CannotCompileException {

    ClassPool classPool = ClassPool.getDefault();
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    // Each context class loader is added to the pool's search path once, so repeated events don't
    // stack duplicate entries.
    if (!contextClassLoaderSets.contains(classLoader)) {
      contextClassLoaderSets.add(classLoader);
      classPool.appendClassPath(new LoaderClassPath(classLoader));
    }

    String ctName = "org.springframework.boot.env.OriginTrackedPropertiesLoader";
    CtClass ctClass = classPool.get(ctName);

    final CtClass[] nestedClasses = ctClass.getNestedClasses();
    for (CtClass nestedClass : nestedClasses) {
      final String characterReaderClassName = nestedClass.getName();
      if ((ctName + "$CharacterReader").equals(nestedClass.getName())) {

        // Javassist freezes a class after toBytecode or toClass, so a frozen reader has already
        // been rewritten and there is nothing left to do.
        if (nestedClass.isFrozen()) {
          return;
        }

        final CtConstructor[] constructors = nestedClass.getConstructors();
        for (CtConstructor constructor : constructors) {
          if (constructor.getParameterTypes().length == 1) {
            // $0 is the reader instance and $1 the constructor's argument; the new body replaces
            // the whole original constructor.
            constructor.setBody("{" +
                "$0.reader = new java.io.LineNumberReader(new java.io.InputStreamReader($1" +
                ".getInputStream(), java.nio.charset.StandardCharsets.UTF_8));" +
                "}");
          }
        }
        byte[] bytecode = nestedClass.toBytecode();
        // Inserting the edited bytecode at the head of the pool's path makes later lookups of the
        // reader in this pool find the rewritten version.
        classPool.insertClassPath(new ByteArrayClassPath(characterReaderClassName, bytecode));
        final Class<?> aClass = nestedClass.toClass();
        log.debug("Universal Javassist Listener CtClass ::{},{}", aClass, aClass.getClassLoader());
      }
    }

  }

}
