-- Tables of the service layer, for MariaDB. Loading it again keeps the rows already there.

CREATE TABLE IF NOT EXISTS roles (
	role_id VARCHAR(50) NOT NULL PRIMARY KEY,
	role_desc VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS user_roles (
	username VARCHAR(50) NOT NULL,
	role_id VARCHAR(50) NOT NULL,
	PRIMARY KEY (username, role_id)
);

CREATE TABLE IF NOT EXISTS role_rights (
	role_id VARCHAR(50) NOT NULL,
	component_id VARCHAR(255) NOT NULL,
	PRIMARY KEY (role_id, component_id)
);

CREATE TABLE IF NOT EXISTS column_templates (
	username VARCHAR(50) NOT NULL,
	table_name VARCHAR(100) NOT NULL,
	columns_template TEXT,
	PRIMARY KEY (username, table_name)
);

CREATE TABLE IF NOT EXISTS column_widths (
	username VARCHAR(50) NOT NULL,
	table_name VARCHAR(100) NOT NULL,
	column_name VARCHAR(100) NOT NULL,
	width VARCHAR(20),
	PRIMARY KEY (username, table_name, column_name)
);

CREATE TABLE IF NOT EXISTS table_columns (
	column_id VARCHAR(255) NOT NULL PRIMARY KEY,
	column_desc VARCHAR(255),
	table_name VARCHAR(100) NOT NULL
);

CREATE TABLE IF NOT EXISTS table_buttons (
	button_id VARCHAR(255) NOT NULL PRIMARY KEY,
	button_desc VARCHAR(255),
	table_name VARCHAR(100) NOT NULL
);
