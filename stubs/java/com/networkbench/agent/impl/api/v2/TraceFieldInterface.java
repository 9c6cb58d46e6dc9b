// Stand-in for the NetworkBench APM agent's TraceFieldInterface: a marker the instrumented classes carry.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
