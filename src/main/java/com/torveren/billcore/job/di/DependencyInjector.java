package com.torveren.billcore.job.di;

import com.torveren.billcore.job.BaseJob;

/**
 * Jobに依存性注入API
 */
public interface DependencyInjector {

    /**
     * Jobに依存性を注入します。
     */
    void inject(BaseJob job);
}
