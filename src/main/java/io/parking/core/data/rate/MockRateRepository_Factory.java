/*
 * Supplies MockRateRepository objects through a Dagger Factory: create() hands out one shared
 * factory instance, and each get() builds a fresh repository that needs no dependencies.
 */
package io.parking.core.data.rate;

import dagger.internal.Factory;

public final class MockRateRepository_Factory implements Factory<MockRateRepository> {
  @Override
  public MockRateRepository get() {
    return newInstance();
  }

  public static MockRateRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MockRateRepository newInstance() {
    return new MockRateRepository();
  }

  private static final class InstanceHolder {
    private static final MockRateRepository_Factory INSTANCE = new MockRateRepository_Factory();
  }
}
