package eu.velvenor.myskin.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for bStats' Metrics (1.x, not served): keeps the plug-in's charts and sends nothing.
 * It ships in the jar, as bStats' class would.
 */
public class Metrics {

	private final List<SimplePie> charts = new ArrayList<>();

	/**
	 * A null plug-in is accepted; bStats throws.
	 */
	public Metrics(JavaPlugin plugin) {
	}

	public void addCustomChart(SimplePie chart) {
		charts.add(chart);
	}

	public static class SimplePie {

		private final String chartId;
		private final Callable<String> callable;

		public SimplePie(String chartId, Callable<String> callable) {
			this.chartId = chartId;
			this.callable = callable;
		}
	}
}
