DROP TABLE City;
DROP TABLE Country;
CREATE TABLE Country (Code CHAR(3) PRIMARY KEY, Name VARCHAR(52) NOT NULL,
 Continent VARCHAR(20) NOT NULL, Population INT NOT NULL);
CREATE TABLE City (Id INT PRIMARY KEY, Name VARCHAR(35) NOT NULL,
 CountryCode CHAR(3) NOT NULL REFERENCES Country(Code), Population INT NOT NULL);
INSERT INTO Country VALUES ('FRA', 'France', 'Europe', 68000000),
 ('JPN', 'Japan', 'Asia', 125000000), ('BRA', 'Brazil', 'South America', 203000000);
INSERT INTO City
VALUES (1, 'Paris', 'FRA', 2100000), (2, 'Lyon', 'FRA', 520000),
 (3, 'Tokyo', 'JPN', 14000000), (4, 'Osaka', 'JPN', 2700000),
 (5, 'Sao Paulo', 'BRA', 11400000), (6, 'Rio de Janeiro', 'BRA', 6200000);
