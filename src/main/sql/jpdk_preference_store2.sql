-- Table of DBPreferenceStore (PostgreSQL). One row per preference, keyed by
-- its type and its reversed, URL-encoded reference path.
CREATE TABLE IF NOT EXISTS jpdk_preference_store2
(
  search_path    VARCHAR(4000) NOT NULL,
  long_value     BYTEA,
  path_type      VARCHAR(256)  NOT NULL,
  reference_path VARCHAR(4000) NOT NULL,
  data_class     VARCHAR(256),
  PRIMARY KEY (path_type, reference_path)
);

-- list and destroy search by prefix: search_path LIKE 'a/b/%'
CREATE INDEX IF NOT EXISTS jpdk_preference_store2_search
  ON jpdk_preference_store2 (search_path varchar_pattern_ops);
