// Stand-in for the device's network-statistics service ("netstats"), which the Robolectric host does
// not publish. It holds usage records and answers the framework's NetworkStatsManager queries from
// them. A run or a test publishes it with ShadowServiceManager.addBinderService and adds records.
package com.obnoro.speedtest.wifianalyzer.stubs;

import android.net.ConnectivityManager;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatsServiceStandIn extends INetworkStatsService.Default {

    private static class Record {
        final long time;
        final int network_type;
        final int uid;
        final long rx_bytes;
        final long tx_bytes;

        Record(long time, int network_type, int uid, long rx_bytes, long tx_bytes) {
            this.time = time;
            this.network_type = network_type;
            this.uid = uid;
            this.rx_bytes = rx_bytes;
            this.tx_bytes = tx_bytes;
        }
    }

    private final List<Record> records = new ArrayList<>();

    // network_type is ConnectivityManager.TYPE_WIFI or TYPE_MOBILE
    public void addRecord(long time, int network_type, int uid, long rx_bytes, long tx_bytes) {
        records.add(new Record(time, network_type, uid, rx_bytes, tx_bytes));
    }

    @Override
    public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
        return new Session();
    }

    // Bytes received and sent on the template's network in [start, end), by one uid or by all
    private long[] sum(NetworkTemplate template, Integer uid, long start, long end) {
        // Only MATCH_WIFI counts as Wi-Fi; every other match rule selects mobile records, and the
        // template's other fields are ignored.
        int network_type = template.getMatchRule() == NetworkTemplate.MATCH_WIFI
                ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        long[] total = new long[2];
        for (Record record : records) {
            if (record.network_type == network_type && record.time >= start && record.time < end
                    && (uid == null || record.uid == uid)) {
                total[0] += record.rx_bytes;
                total[1] += record.tx_bytes;
            }
        }
        return total;
    }

    private class Session extends INetworkStatsSession.Default {
        @Override
        public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
            long[] total = sum(template, null, start, end);
            return new NetworkStats(end, 1).insertEntry(null, total[0], 0, total[1], 0);
        }

        @Override
        public NetworkStatsHistory getHistoryIntervalForUid(NetworkTemplate template, int uid, int set, int tag,
                                                            int fields, long start, long end) {
            // Ignores set, tag and fields, and puts the whole range's total into one bucket that
            // begins at start, where the real service splits it by its own bucket duration.
            long[] total = sum(template, uid, start, end);
            return new NetworkStatsHistory.Builder(Math.max(1, end - start), 1)
                    .addEntry(new NetworkStatsHistory.Entry(start, 0, total[0], 0, total[1], 0, 0))
                    .build();
        }
    }
}
