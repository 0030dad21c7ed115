/*
 * Outcome of scoring particles against a scan: per-particle weights, an overall likelihood, and
 * which kind of update it calls for. The kinds are a standard update or a local, floor or global
 * reinit. Two evaluations can be merged with combineWith.
 */
package com.sellaren.ips.internal.obfuscated;

public interface UpdateEvaluation {
    UpdateEvaluation combineWith(UpdateEvaluation other);
    int getParticleCount();
    boolean isInformativeFor(CategorizedRadioScan scan);
    boolean hasValidPositionFor(CategorizedRadioScan scan);
    boolean isStandardUpdate();
    boolean isLocalReinit();
    boolean isFloorReinit();
    boolean isGlobalReinit();
    boolean hasValidPosition();
    double getLikelihood();
    double[] getWeights();
}
