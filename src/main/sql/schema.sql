-- Tables the version check (StartupTask case 4) reads and writes, with the app's own row.
CREATE DATABASE IF NOT EXISTS bukukost;
USE bukukost;
CREATE TABLE IF NOT EXISTS application (
  app_name VARCHAR(100) NOT NULL PRIMARY KEY,
  app_version VARCHAR(20) NOT NULL
);
CREATE TABLE IF NOT EXISTS user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  app_name VARCHAR(100) NOT NULL,
  device_id VARCHAR(100) NOT NULL,
  login_date DATETIME NOT NULL
);
INSERT IGNORE INTO application (app_name, app_version) VALUES ('Buku Kost', '14');
CREATE USER IF NOT EXISTS 'bukukost'@'localhost' IDENTIFIED BY 'bukukost';
CREATE USER IF NOT EXISTS 'bukukost'@'127.0.0.1' IDENTIFIED BY 'bukukost';
GRANT ALL ON bukukost.* TO 'bukukost'@'localhost';
GRANT ALL ON bukukost.* TO 'bukukost'@'127.0.0.1';
