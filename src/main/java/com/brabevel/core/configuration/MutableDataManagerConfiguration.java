/*
 * Lets callers change the data cache maximum age, which is written as an integer under the key
 * dataCacheMaxAgeSeconds.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class MutableDataManagerConfiguration extends DataManagerConfiguration {

    protected MutableDataManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public void setDataCacheMaxAgeSeconds(int dataCacheMaxAgeSeconds) {

        setInteger("dataCacheMaxAgeSeconds", dataCacheMaxAgeSeconds);
    }
}
