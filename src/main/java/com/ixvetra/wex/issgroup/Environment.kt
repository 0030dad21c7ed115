/*
 * Supplies environment settings by keeping every default of EnvironmentProvider.Interface
 * unchanged.
 */
package com.ixvetra.wex.issgroup

class Environment : EnvironmentProvider.Interface
