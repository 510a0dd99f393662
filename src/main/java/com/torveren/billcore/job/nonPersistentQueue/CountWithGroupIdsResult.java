/*
 * Mutable job count paired with the set of group ids those jobs belong to.
 */
package com.torveren.billcore.job.nonPersistentQueue;

import java.util.Set;

public class CountWithGroupIdsResult {
    private int count;

    private Set<String> groupIds;

    public CountWithGroupIdsResult(int count, Set<String> groupIds) {
        this.count = count;
        this.groupIds = groupIds;
    }

    public int getCount() {
        return count;
    }

    public Set<String> getGroupIds() {
        return groupIds;
    }

    /**
     * Adds other's count and merges its group ids into this set, subtracting each id both sets
     * already held. For example, 3 jobs in {a,b} merged with 2 in {b,c} give 3 + 2 - 1 = 4 and
     * {a,b,c}. If either set is null, the counts are just summed, and a null set here takes
     * other's set object itself. This object is changed and returned.
     */
    public CountWithGroupIdsResult mergeWith(CountWithGroupIdsResult other) {
        if (groupIds != null && other.groupIds != null) {
            int sharedGroups = 0;
            for (String groupId : other.groupIds) {
                if (!groupIds.add(groupId)) {
                    sharedGroups++;
                }
            }
            count = (this.count + other.count) - sharedGroups;
        } else {
            this.count += other.count;
            // one of groups is null (not set), take the other one
            if(groupIds == null) {
                groupIds = other.groupIds;
            }
        }
        return this;
    }
}
