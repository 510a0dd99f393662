package com.torveren.billcore.job.network;

/**
 * ネットワーク状態の変化を通知するプロバイダ
 */
public interface NetworkEventProvider {

    /**
     * ネットワークイベントのListenerを設定します。
     *
     * @param listener listener
     */
    void setListener(Listener listener);

    /**
     * ネットワーク状態の変化を受け取るListener
     */
    interface Listener {
        /**
         * network status changed。
         */
        void onNetworkChange(boolean isConnected);
    }
}
