/*
 * Runs DataMigrators in order. proceed hands the map to the migrator at index together with a new
 * chain at index + 1, so each migrator decides whether to go on; a chain past the end returns
 * null. For example, with two migrators: chain(0).proceed calls m0 with chain(1), m0 may call
 * chain(1).proceed, which calls m1, and m1's chain(2).proceed returns null.
 */
package urs.login;

import com.netease.urs.constants.SpKey;

import java.util.List;
import java.util.Map;

public class InterceptorChain {
    private final List<DataMigrator> interceptors;
    private final int index;

    public InterceptorChain(List<DataMigrator> interceptors,int index){
        this.interceptors = interceptors;
        this.index = index;
    }
    public Map<SpKey, String> proceed(Map<String,String> original) {
        if (index >= interceptors.size()) {
            return null;
        }
        DataMigrator interceptor = interceptors.get(index);
        InterceptorChain chain = new InterceptorChain(interceptors, index + 1);
        return interceptor.buildCompatParams(chain,original);
    }
}
