package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ConditionMatcher {
    public final List<SurfaceConfig> conditions;

    public ConditionMatcher() {
        this.conditions = new ArrayList<>();
    }

    /**
     * Fills chosen from position k onward with distinct values below numSurface. That yields
     * numSurface! arrays, for example 6 for 3.
     */
    public static void generatePermutations(List<int[]> permutations, int numSurface,
                                     int[] chosen, int k) {
        if (k >= chosen.length) {
            // Cloned because chosen is overwritten by the following branches.
            permutations.add(chosen.clone());
            return;
        }
        for (int i = 0; i < numSurface; i++) {
            boolean alreadyIncluded = false;
            // Check if value has already been chosen
            for (int j = 0; j < k; j++) {
                if (i == chosen[j]) {
                    alreadyIncluded = true;
                    break;
                }
            }
            if (alreadyIncluded) {
                continue;
            }

            chosen[k] = i;
            generatePermutations(permutations, numSurface, chosen, k + 1);
        }
    }

    /**
     * Zero surfaces yield a single empty array.
     */
    public final List<int[]> permutations(int numSurfaces) {
        List<int[]> permutations = new ArrayList<>();
        int[] chosen = new int[numSurfaces];
        generatePermutations(permutations, numSurfaces, chosen, 0);

        return permutations;
    }

    /**
     * Returns whether the desired list of SurfaceConfig objects can meet the associated condition
     * of this object
     *
     * @param subset objects for testing compatibility.
     * @return true if the SurfaceConfig objects can match the condition, otherwise false.
     */
    public boolean matches(List<SurfaceConfig> subset) {
        // Null or empty subsets match trivially.
        if (subset == null || subset.isEmpty()) {
            return true;
        }

        if (subset.size() > conditions.size()) {
            return false;
        }

        // Tries every assignment of conditions to subset items. A condition whose index falls past
        // the subset stays unused, so 3 conditions and 2 items test 6 orderings. Cost grows
        // factorially with the condition count.
        List<int[]> permutations = permutations(conditions.size());
        for (int[] permutation : permutations) {
            // Compare the input subset with the permutation
            boolean isMatch = true;
            for (int i = 0; i < conditions.size(); i++) {
                if (permutation[i] >= subset.size()) {
                    continue;
                }
                isMatch &= conditions.get(i).isCompatible(subset.get(permutation[i]));
                if (!isMatch) {
                    break;
                }
            }

            if (isMatch) {
                return true;
            }
        }
        return false;
    }

    public boolean addCondition(SurfaceConfig condition) {
        // Null is rejected so matches never calls isCompatible on null.
        if (condition == null) {
            return false;
        }

        return conditions.add(condition);
    }
}
