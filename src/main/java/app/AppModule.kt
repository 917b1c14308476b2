package app

import config.UpgradeChecker
import dagger.Module
import dagger.Provides

@Module
class AppModule {

  /**
   * Each Int is told apart only by its qualifier; an unqualified Int binding would not match
   * these.
   */
  @RetryLimit
  @Provides
  fun provideRetryLimit(): Int {
    return 6
  }

  @Provides
  fun provideDefaultOptions(): UpgradeChecker {
    // A new instance is made for each injection, since no scope is declared.
    return UpgradeChecker()
  }

  @MaxDownloadThreads
  @Provides
  fun provideThreadCount(): Int {
    return 3
  }

  @JobCount
  @Provides
  fun provideBatchSize(): Int {
    return 4
  }

}
