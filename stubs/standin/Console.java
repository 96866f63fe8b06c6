package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Shared by the starts of the host stand-ins: the Mojang stand-in, the plug-in jar copied into the
 * host's plugins folder, the main thread, asynchronous tasks and the console. Each console line
 * runs on the main thread, and the next is read once every task it started has ended.
 */
public class Console {

	static MojangServer mojang;
	private static final BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();
	private static final ExecutorService async = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});
	private static int pending;

	public static synchronized void print(String line) {
		System.out.println(line);
	}

	public static void sync(Runnable task) {
		started();
		mainThread.add(() -> run(task));
	}

	public static void async(Runnable task) {
		started();
		async.execute(() -> run(task));
	}

	private static synchronized void started() {
		pending++;
	}

	private static void run(Runnable task) {
		try {
			task.run();
		} catch(Throwable t) {
			t.printStackTrace(System.out);
		}
		synchronized(Console.class) {
			pending--;
			Console.class.notifyAll();
		}
	}

	/**
	 * Starts the Mojang stand-in, points MojangAPI's settings at it, and gives the plugins folder
	 * under the host's folder (args[0]) with the plug-in jar (args[1]) in it.
	 */
	static File prepare(String[] args) throws Exception {
		mojang = new MojangServer(new File("stubs/accounts.txt"));
		System.setProperty("myskin.profileurl", mojang.profileUrl());
		System.setProperty("myskin.sessionurl", mojang.sessionUrl());
		File plugins = new File(args.length > 0 ? args[0] : "run", "plugins");
		plugins.mkdirs();
		Files.copy(new File(args.length > 1 ? args[1] : "target/MySkin.jar").toPath(), new File(plugins, "MySkin.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
		return plugins;
	}

	/**
	 * Reads the console; "mojang stop" stops the Mojang stand-in, any other line goes to the host.
	 */
	static void run(Consumer<String[]> host) throws Exception {
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				for(String line; (line = awaitTasks(in)) != null; ) {
					String command = line;
					String[] words = line.trim().split(" +");
					print("> " + line);
					sync(() -> {
						if(command.equals("mojang stop")) mojang.stop();
						else host.accept(words);
					});
				}
			} catch(Exception e) {
				e.printStackTrace(System.out);
			}
			System.exit(0);
		});
		reader.start();
		while(true) mainThread.take().run();
	}

	private static String awaitTasks(BufferedReader in) throws Exception {
		synchronized(Console.class) {
			while(pending > 0) Console.class.wait();
		}
		return in.readLine();
	}

	/**
	 * An object of the interface type whose methods the answer serves by name; a null answer gives
	 * the return type's default value.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if(method.getName().equals("equals")) return proxy == args[0];
			if(method.getName().equals("hashCode")) return System.identityHashCode(proxy);
			Object result = answer.apply(method.getName(), args);
			Class<?> returns = method.getReturnType();
			return result != null || !returns.isPrimitive() || returns == void.class ? result : Array.get(Array.newInstance(returns, 1), 0);
		});
	}
}
