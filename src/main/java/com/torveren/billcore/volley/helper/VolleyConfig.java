package com.torveren.billcore.volley.helper;

public class VolleyConfig {

	private static final String DEFAULT_CACHE_DIR = "volley";

	private static final String MAIN_CACHE_DIR = "volley";

	/** The default disk cache size */
	private static final int MAX_DISK_CACHE_SIZE = 20 * 1024 * 1024;

	/** The default network thread count */
	private static final int MAX_NETWORK_THREAD = 4;

	/** The disk cache size used */
	private int maxDiskCacheSize = MAX_DISK_CACHE_SIZE;

	/** The max count of threads to concurrent handle network requests */
	private int maxThreadCount = MAX_NETWORK_THREAD;

	/** The different directory name under root cache dir */
	private String cacheDir = DEFAULT_CACHE_DIR;

	/**
	 * Builder used for create instance of {@link VolleyConfig}
	 */
	public static final class Builder {
		private VolleyConfig configuration = new VolleyConfig();

		public Builder() {}

		/**
		 * Sets maximum disk cache size for {@link com.torveren.billcore.volley.RequestManager}.<br>
		 * Default value -
		 * {@link VolleyConfig#MAX_DISK_CACHE_SIZE}.
		 */
		public Builder maxDiskCacheSize(int maxCacheSizeInBytes) {
			// Zero or negative sizes are ignored and the previous value is kept.
			if (maxCacheSizeInBytes > 0) {
				configuration.maxDiskCacheSize = maxCacheSizeInBytes;
			}
			return this;
		}

		/**
		 * Sets custom child directory relatively under the root cache dir used by
		 * {@link com.torveren.billcore.volley.RequestManager}.
		 */
		public Builder customCacheDir(String cacheDir) {
			// Null or empty names are ignored, so the default "volley" stays.
			if(cacheDir != null && !"".equals(cacheDir)){
				configuration.cacheDir = cacheDir;
			}
			return this;
		}

		/**
		 * Sets the count of threads that will be used by
		 * {@link com.torveren.billcore.volley.RequestManager}.
		 */
		public Builder maxThreadCount(int maxThreadCount) {
			// Negative counts are ignored. Zero is accepted as given.
			if (maxThreadCount >= 0) {
				configuration.maxThreadCount = maxThreadCount;
			}
			return this;
		}

		/**
		 * Returns the builder's own instance, not a copy. Later builder calls still change it.
		 */
		public VolleyConfig build() {
			return configuration;
		}
	}

	public int getMaxDiskCacheSize() {
		return maxDiskCacheSize;
	}

	/**
	 * Unlike the builder, the setters accept any value without checks.
	 */
	public void setMaxDiskCacheSize(int maxDiskCacheSize) {
		this.maxDiskCacheSize = maxDiskCacheSize;
	}

	public int getMaxThreadCount() {
		return maxThreadCount;
	}

	public void setMaxThreadCount(int maxThreadCount) {
		this.maxThreadCount = maxThreadCount;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}
}
