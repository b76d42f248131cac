/*
 * Watches the folders of the application's jar files and, when one of them is modified, swaps a
 * freshly opened JarFile into the class path loader that serves it. On startup it reads the "ucp"
 * field of the context URLClassLoader and then that object's "loaders" list. It records each
 * loader whose class is named JarLoader under its absolute jar path, registers each parent folder
 * for modify events and starts a daemon thread. That thread runs run, blocks on the WatchService
 * and hands modified .jar paths to handleChangeJarFile. On context close the thread is interrupted
 * and the service is closed.
 */
package com.calnelor.delivery.cloud.common.component;

import com.calnelor.delivery.cloud.common.util.ReflectUtils;

import java.io.IOException;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationStartedEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.stereotype.Component;

/**
 * 类加载路径监控，监控了jar文件是否被修改
 * 针对jar进行监控，当jar文件被修改，替换对应JarLoader中的jar文件
 */
@SuppressWarnings("all")
@Component
public class MyJarLoaderPathWatcher implements ApplicationListener<ApplicationEvent>, Runnable {

    private static final Logger log = LoggerFactory.getLogger(MyJarLoaderPathWatcher.class);

    private WatchService watchService;

    /**
     * Maps an absolute jar path to the loader object whose "jar" field holds that file; written
     * during startup scanning and read by the watch thread.
     */
    private Map<String, Object> loaders = new HashMap<>();

    private Thread loaderWatchThread;

    public MyJarLoaderPathWatcher() throws IOException {
        watchService = FileSystems.getDefault().newWatchService();
    }

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ApplicationStartedEvent) {
            ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
            // Only a URLClassLoader is inspected; with any other context class loader nothing is
            // registered and no watch thread starts.
            if (contextClassLoader instanceof URLClassLoader) {
                URLClassLoader urlClassLoader = (URLClassLoader) contextClassLoader;
                ReflectUtils.fieldValue(urlClassLoader, "ucp", Object.class).ifPresent(this::handleURLClassPath);
            }
        } else if (event instanceof ContextClosedEvent) {
            if (null != loaderWatchThread) {
                // The interrupt sets the flag that run's loop checks, and closing the service also
                // ends a take that is blocked waiting.
                loaderWatchThread.interrupt();
            }
            try {
                watchService.close();
            } catch (IOException e) {
                log.debug("class loader watch service close exception", e);
            }
        }
    }

    private void handleURLClassPath(Object urlClassPath) {
        ReflectUtils.fieldValue(urlClassPath, "loaders", ArrayList.class).ifPresent(this::handleURLClassPathLoader);
    }

    private void handleURLClassPathLoader(ArrayList<?> classPathLoaders) {
        // The thread is created here but started only after every folder is registered, so its
        // first take already covers all registrations.
        loaderWatchThread = new Thread(this, "jar-loader-watch");
        // Daemon, so it does not keep the JVM alive if the context is never closed.
        loaderWatchThread.setDaemon(true);
        Object PRESENT = new Object();
        Map<String, Object> watchFolderMaps = new HashMap<>();
        classPathLoaders.stream()
                .filter(cl -> "JarLoader".equals(cl.getClass().getSimpleName()))
                .forEach(jarLoader -> {
                    ReflectUtils.fieldValue(jarLoader, "jar", JarFile.class)
                            .ifPresent(jar -> {
                                log.trace("class path loader jar file - {}", jar);
                                Path pathName = Paths.get(jar.getName());
                                // Keyed by absolute path because handleChangeJarFile looks the
                                // loader up by the absolute form of the changed file's path.
                                loaders.put(pathName.toFile().getAbsolutePath(), jarLoader);
                                Path watchPath = pathName.getParent();
                                // Several jars in one folder share one registration; the marker is
                                // stored even when register fails, so that folder is not tried
                                // again for later jars.
                                watchFolderMaps.computeIfAbsent(watchPath.toFile().getAbsolutePath(), key -> {
                                    try {
                                        // Only modify events are requested, so the create and
                                        // delete branches in handleWatchEvent only log.
                                        watchPath.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);
                                    } catch (IOException e) {
                                        log.warn("class path loader jar file register exception - {}", pathName, e);
                                    }
                                    return PRESENT;
                                });
                            });
                });
        loaderWatchThread.start();
    }

    @Override
    public void run() {
        // run executes on that same thread, so the interrupt flag set again in the catch below
        // ends this loop.
        while (!loaderWatchThread.isInterrupted()) {
            try {
                WatchKey watchKey = watchService.take();
                handleWatchKey(watchKey);
                // A key must be reset after its events are drained; otherwise the folder stays
                // signalled and delivers no further events.
                watchKey.reset();
            } catch (InterruptedException e) {
                log.debug("class loader watch interrupted[{}]", e.getLocalizedMessage());
                // 恢复中断标记，使循环退出
                Thread.currentThread().interrupt();
            } catch (Throwable e) {
                // Other errors are logged and the loop goes back to waiting for the next key.
                log.warn("class loader watch throwable", e);
            }
        }
    }

    private void handleWatchKey(WatchKey watchKey) {
        for (WatchEvent<?> watchEvent : watchKey.pollEvents()) {
            handleWatchEvent(watchKey, watchEvent);
        }
    }

    private void handleWatchEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
        WatchEvent.Kind<?> kind = watchEvent.kind();
        log.trace("class loader watch event kind: {}", kind);
        // OVERFLOW carries no path, so it is skipped before the context is resolved.
        if (StandardWatchEventKinds.OVERFLOW.equals(kind)) {
            return;
        }
        // The event context is a name relative to the watched folder; resolving it against the
        // key's folder gives the full path of the changed file.
        Path watchable = ((Path) watchKey.watchable()).resolve(((WatchEvent<Path>) watchEvent).context());
        if (Files.isDirectory(watchable)) {
            log.trace("class loader watch event context is directory: {}", watchable);
        } else {
            log.trace("class loader watch event context: {}", watchable);
            if (StandardWatchEventKinds.ENTRY_CREATE.equals(kind)) {
                log.trace("class loader watch event entry created: {}", watchable);
            } else if (StandardWatchEventKinds.ENTRY_MODIFY.equals(kind)) {
                log.trace("class loader watch event entry modified: {}", watchable);
                // Only names ending in .jar are passed on, and handleChangeJarFile then ignores
                // any jar that was not recorded at startup.
                if (watchable.getFileName().toString().endsWith(".jar")) {
                    handleChangeJarFile(watchable);
                }
            } else if (StandardWatchEventKinds.ENTRY_DELETE == kind) {
                log.trace("class loader watch event entry deleted: {}", watchable);
            }
        }
    }

    private void handleChangeJarFile(Path watchable) {
        log.trace("class loader watch event jar file modified: {}", watchable);
        Object oJarLoader = loaders.get(watchable.toFile().getAbsolutePath());
        log.trace("class loader watch event jar loader: {}", oJarLoader);
        if (null == oJarLoader) {
            return;
        }
        try {
            // The old handle is kept so it can be closed once the replacement is in place.
            JarFile oldJarFile = ReflectUtils.fieldValue(oJarLoader, "jar", JarFile.class).orElse(null);
            JarFile jarFile = new JarFile(watchable.toFile());
            ReflectUtils.fieldValue(oJarLoader, jarFile, "jar", JarFile.class);
            // The field is read back to confirm the write: when it took effect the old JarFile is
            // closed, otherwise the newly opened one is closed, so only one of the two stays open.
            if (ReflectUtils.fieldValue(oJarLoader, "jar", JarFile.class).orElse(null) == jarFile) {
                if (null != oldJarFile) {
                    oldJarFile.close();
                }
            } else {
                jarFile.close();
            }
        } catch (Exception e) {
            // When opening the new jar fails, for example because the file is still being written,
            // the loader keeps its old JarFile and the failure is logged at trace level.
            log.trace("url class loader path set jar fail - {}", watchable, e);
        }
    }

}
