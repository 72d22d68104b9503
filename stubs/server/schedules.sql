-- Sample of the schedules database: two companies, three lines, line 101 with two directions.
CREATE TABLE LINHA (LIN_ID INTEGER PRIMARY KEY, LINHA_NUMERO TEXT, LINHA_NOME TEXT, PRECO_PASSAGEM TEXT,
    EMPRESA TEXT, FAVORITO INTEGER DEFAULT 0, URL_MAPA TEXT);
CREATE TABLE HORARIO (HVO_ID INTEGER PRIMARY KEY, SENTIDO TEXT, DIA_SEMANA TEXT, ADAPTADO_CADEIRANTE INTEGER,
    HORA TEXT, LINHA_ID INTEGER);
CREATE TABLE ITINERARIO (ITN_ID INTEGER PRIMARY KEY, SENTIDO TEXT, LOCAL_PASSAGEM TEXT, LINHA_ID INTEGER);
CREATE TABLE LEGENDA (LEG_ID INTEGER NOT NULL, LEGENDA BLOB, LINHA_ID INTEGER NOT NULL);
INSERT INTO LINHA VALUES
    (1, '101', 'Centro - Ribeirinho', 'R$ 4,50', 'Viação Cidade', 0, 'https://www.example.com/mapa/101'),
    (2, '102', 'Centro - Universidade', 'R$ 4,50', 'Viação Cidade', 0, 'https://www.example.com/mapa/102'),
    (3, '205', 'Bairro Alto - Rodoviária', 'R$ 5,00', 'Expresso Norte', 0, 'https://www.example.com/mapa/205');
INSERT INTO HORARIO VALUES
    (1, 'Centro', 'Dias úteis', 0, '06:00', 1),
    (2, 'Centro', 'Dias úteis', 1, '07:30', 1),
    (3, 'Ribeirinho', 'Dias úteis', 0, '06:45 (A)', 1),
    (4, 'Centro', 'Domingo', 0, '08:00', 1),
    (5, 'Universidade', 'Dias úteis', 0, '07:00', 2),
    (6, 'Rodoviária', 'Domingo', 0, '09:15', 3);
INSERT INTO ITINERARIO VALUES
    (1, 'Centro', 'Rua Principal, Av. Beira Rio, Ribeirinho', 1),
    (2, 'Universidade', 'Rua Principal, Av. dos Estudantes, Universidade', 2),
    (3, 'Rodoviária', 'Praça do Bairro Alto, Av. Norte, Rodoviária', 3);
INSERT INTO LEGENDA VALUES
    (1, '(A) - Vai até Ribeirinho', 1);
